/*
 * Builds a white ListView for the search_word argument, with one "english\ngreek" line per match.
 * updateSearch refills the same adapter for a new word, so one page follows the changing text. It
 * needs onCreateView to have run first, since it uses the adapter and helper made there. The
 * helper stays open across searches and is closed in onDestroy.
 */
package codepro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * The phrases whose English text contains the search word, shown over the screen below.
 */
public class SearchResultFragment extends Fragment {
    private DatabaseHelper dbHelper;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        dbHelper = new DatabaseHelper(getActivity());
        updateSearch(getArguments().getString("search_word"));
        return listView;
    }

    public void updateSearch(String word) {
        // Clearing first makes the results replace the old ones rather than add to them.
        adapter.clear();
        for (DetailItem item : DatabaseHelper.readItems(dbHelper.searchItems(word))) {
            // Two lines per phrase: the English, then the Greek held in the japanese field.
            adapter.add(item.english + "\n" + item.japanese);
        }
    }

    @Override
    public void onDestroy() {
        dbHelper.closeDatabase();
        super.onDestroy();
    }
}
