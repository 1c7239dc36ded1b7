/*
 * A RecyclerView with only the constructor that layout inflation calls, adding no behaviour of its
 * own.
 */
package com.syvemex.learngreek.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
