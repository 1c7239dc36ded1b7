package com.syvemex.learngreek;

import static com.syvemex.learngreek.AppTest.*;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.syvemex.learngreek.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start, not a test: launches MainActivity as the launcher does, lets its loading finish and
// prints what the home screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity home = AppTest.start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("Toolbar: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Drawer: " + texts(home.findViewById(R.id.fragment_navigation_drawer), 0));
        System.out.println("Categories: " + texts(home.findViewById(R.id.main_recyclerview), R.id.tv_main_item_name));
    }
}
