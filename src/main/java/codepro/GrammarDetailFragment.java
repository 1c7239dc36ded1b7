/*
 * Reads the topic's content by the grammer_id argument, closing the cursor and the helper before
 * any view is built. It then shows grammer_title, a blank line and the content in one TextView
 * inside a scroll view. An id with no row leaves the body empty, so only the title shows.
 */
package codepro;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A grammar topic's title and text, read by its id, shown over the topic list.
 */
public class GrammarDetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        Cursor cursor = dbHelper.getGrammar(getArguments().getString("grammer_id"));
        // moveToFirst is false when no row matches; column 0 is content, the only column selected.
        String content = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        dbHelper.closeDatabase();

        TextView textView = new TextView(getActivity());
        // The padding is in pixels, not dp.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getArguments().getString("grammer_title") + "\n\n" + content);
        ScrollView scrollView = new ScrollView(getActivity());
        // A white background keeps the list underneath from showing through.
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(textView);
        return scrollView;
    }
}
