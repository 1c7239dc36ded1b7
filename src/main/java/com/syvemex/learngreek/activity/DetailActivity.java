/*
 * Shows one category's phrases, or the favorite items, as a list read from the local database, and
 * speaks an item aloud when it is clicked. onCreate reads the category id and the
 * start_from_lef_menu flag from the intent extras, then runs LoadDetailsTask off the main thread.
 * The task's onPostExecute builds the DetailAdapter on the main thread once rows exist. The
 * database helper, the running task and the adapter are shared by the task, the click handler and
 * onDestroy, which releases all three. Typing in the search box lays a SearchResultFragment over
 * container_body and reuses it for later keystrokes.
 */
package com.syvemex.learngreek.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import codepro.DetailAdapter;
import codepro.DetailItem;
import codepro.DatabaseHelper;
import codepro.SearchResultFragment;

import com.syvemex.learngreek.R;
import com.syvemex.learngreek.customview.MyRecyclerView;
import com.syvemex.learngreek.utils.AppController;
import com.syvemex.learngreek.utils.DecodeUtil;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = DetailActivity.class.getName();
    private MyRecyclerView recyclerView;
    private DetailAdapter adapter;
    private AppController appController;
    private FirebaseAnalytics analytics;
    private LoadDetailsTask loadTask;
    /**
     * Chooses which list to load: -1 means the category in categoryId and 0 means the favorites.
     * MainActivity passes -1 for a grid tap and drawer position 0 for favorites.
     */
    private int startFrom;
    private DatabaseHelper dbHelper;
    // position and view of the last clicked item
    private int selectedPosition = -1;
    /**
     * The row whose rl_hide panel is currently shown, kept so that the next selection can hide it;
     * it stays null until the first click.
     */
    private View selectedView = null;
    private String categoryId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after the default back handling so the closing screen slides
        // out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (MyRecyclerView) findViewById(R.id.detail_recyclerview);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getString("category_id");
            // getInt returns 0 when the key is missing, so an intent without this extra loads the
            // favorites rather than a category.
            startFrom = extras.getInt("start_from_lef_menu");

            String categoryName = extras.getString("category_name");

            getSupportActionBar().setTitle(categoryName);

            // The helper is created only when extras exist. Without extras no load runs and
            // dbHelper stays null, which onDestroy checks for.
            dbHelper = new DatabaseHelper(this);
            // cancel a task that is still running
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
            loadTask = new LoadDetailsTask();
            loadTask.execute();

        }

        appController = AppController.getInstance();

        // Obtain admob ads view
        AdView adView = findViewById(R.id.adView_detail);
        appController.loadBannerAd(this, adView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        if (searchMenuItem != null) {

            final SearchView searchView = (SearchView) searchMenuItem.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // An empty query, for example after the box is cleared, leaves the current
                    // content untouched.
                    if (newText.length() > 0) {
                        FragmentManager fm = getSupportFragmentManager();
                        Fragment fragment = fm.findFragmentById(R.id.container_body);
                        // Later keystrokes update the fragment already in container_body instead
                        // of stacking a new fragment for each character.
                        if (fragment instanceof SearchResultFragment) {
                            SearchResultFragment searchResultFragment = (SearchResultFragment) fragment;
                            searchResultFragment.updateSearch(newText);
                        } else {
                            Fragment searchFragment = new SearchResultFragment();
                            FragmentTransaction ft = fm.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("search_word", newText);
                            searchFragment.setArguments(bundle);
                            ft.add(R.id.container_body, searchFragment);
                            // The back-stack entry lets Back remove the search results and return
                            // to the list.
                            ft.addToBackStack(TAG);
                            ft.commit();
                        }

                    }
                    // Returning false leaves the SearchView's default handling of the text change
                    // in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting closes the search box and collapses the action view; the results
                    // fragment stays until Back pops it.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchMenuItem.collapseActionView();
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the database, stops an unfinished load and lets the adapter free its resources
        // before the activity is torn down.
        if (dbHelper != null) dbHelper.closeDatabase();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        if (adapter != null) adapter.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each click speaks the item's trimmed speech text and shows it as a toast, even when the
        // same item is clicked again.
        DetailItem item = adapter.getItem(position);

        final String toSpeak = item.getSpeechText().trim();

        Toast.makeText(this, toSpeak, Toast.LENGTH_SHORT).show();
        appController.speak(this, toSpeak);

        RelativeLayout rlHide = (RelativeLayout) view.findViewById(R.id.rl_hide);

        // only react when a different item is clicked
        if (selectedPosition != position) {

            if (selectedView != null) {
                appController.hideView(this, selectedView);
            }
            appController.showView(this, rlHide);
            selectedPosition = position;
            if (adapter != null) {
                // The adapter is given the new selected position and redrawn so the rows are
                // rebound with it.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
            selectedView = view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same slide-out
            // animation as Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class LoadDetailsTask extends AsyncTask<Void, Void, ArrayList<DetailItem>> {

        @Override
        protected ArrayList<DetailItem> doInBackground(Void... params) {
            Cursor cursor = null;
            // Any startFrom other than -1 or 0 leaves cursor null, so the task returns null and no
            // adapter is set.
            if (startFrom != -1) {
                if (startFrom == 0) {
                    //get a list of all favorite items
                    cursor = dbHelper.getFavoriteItems();
                }
            } else {
                cursor = dbHelper.getItemsByCategory(categoryId);
            }
            // moveToFirst returns false on an empty result, which falls through to close the
            // cursor and return null.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<DetailItem> arrayList = new ArrayList<>();

                DecodeUtil base64 = new DecodeUtil();
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String english = cursor.getString(cursor.getColumnIndex("english"));
                    //decode it back
                    String japanese = base64.decode(cursor.getString(cursor.getColumnIndex("japanese")));
                    String voice = cursor.getString(cursor.getColumnIndex("voice"));
                    int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                    // The values go in as english, voice, the decoded text, an empty string, the
                    // favorite flag and the row id, in the order DetailItem's constructor takes
                    // them.
                    DetailItem detailItem = new DetailItem(english, voice, japanese, "", favorite, id);
                    arrayList.add(detailItem);
                } while (cursor.moveToNext());
                cursor.close();
                return arrayList;
            }

            if (cursor != null) cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<DetailItem> detailItems) {
            super.onPostExecute(detailItems);
            // With null or no items the recycler view gets no adapter and the adapter field stays
            // null.
            if (detailItems != null && detailItems.size() > 0) {
                adapter = new DetailAdapter(detailItems, DetailActivity.this, dbHelper);
                recyclerView.setAdapter(adapter);
            }
        }
    }

}
