/*
 * Home screen that shows the word categories in a three-column grid, with a navigation drawer and
 * a search box. onCreate sets up the toolbar and drawer, starts LoadCategoriesTask to read the
 * categories off the main thread and loads an interstitial ad. A grid tap opens DetailActivity for
 * that category. Drawer taps arrive through onDrawerItemClick and open the favorites, test, random
 * quiz or grammar screens, or call AppController for settings, rating and sharing. Typing in the
 * search box lays a SearchResultFragment over container_body, and collapsing the box pops it
 * again. Back closes an open drawer before doing anything else.
 */
package com.syvemex.learngreek.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import codepro.RecyclerItemClickListener;
import codepro.SearchResultFragment;
import codepro.DatabaseHelper;
import codepro.MenuItemUtil;
import codepro.CategoryAdapter;
import codepro.CategoryItem;

import com.syvemex.learngreek.R;
import com.syvemex.learngreek.customview.MyRecyclerView;
import com.syvemex.learngreek.fragment.FragmentDrawer;
import com.syvemex.learngreek.utils.AppController;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    public static final String TAG = MainActivity.class.getName();
    private MyRecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    private FragmentDrawer drawerFragment;
    private DatabaseHelper dbHelper;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private LoadCategoriesTask loadTask;
    private AppController appController;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // initView must run first, because drawerFragment.setUp below uses the toolbar and
        // drawerLayout that it assigns.
        initView();

        //setup navigation drawer
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        drawerFragment.setDrawerListener(this);

        dbHelper = new DatabaseHelper(this);

        recyclerView = (MyRecyclerView) findViewById(R.id.main_recyclerview);
        recyclerView.setHasFixedSize(true);

        // Three columns per row: for example, ten categories fill four rows, and the last row
        // holds one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The category id and name are read back from the cell's text views, so the cell
                // layout must keep tv_main_item_id and tv_main_item_name filled in.
                TextView tv_item_id = (TextView) view.findViewById(R.id.tv_main_item_id);
                TextView tv_item_name = (TextView) view.findViewById(R.id.tv_main_item_name);

                Intent detailIntent = new Intent(MainActivity.this, DetailActivity.class);
                detailIntent.putExtra("category_name", tv_item_name.getText().toString());
                detailIntent.putExtra("category_id", tv_item_id.getText().toString());
                // -1 tells DetailActivity to load this category's items rather than the favorites.
                detailIntent.putExtra("start_from_lef_menu", -1);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                // appController is assigned later in onCreate. Taps are only delivered after
                // onCreate has returned, so it is set by the time this runs.
                appController.showInterstitialAd(MainActivity.this);
            }
        }));

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        // load categories in the background
        loadTask = new LoadCategoriesTask();
        loadTask.execute();

        appController = AppController.getInstance();
        // The interstitial is loaded once here and shown later when the user moves to another
        // screen.
        appController.loadInterstitialAd(getString(R.string.interstitial_detail_uid));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // An empty query does nothing. The first non-empty one adds a
                    // SearchResultFragment with a back-stack entry, and later keystrokes update
                    // that same fragment.
                    if (query.length() > 0) {
                        FragmentManager fm = getSupportFragmentManager();
                        Fragment fragment = fm.findFragmentById(R.id.container_body);
                        if (fragment instanceof SearchResultFragment) {
                            SearchResultFragment searchResultFragment = (SearchResultFragment) fragment;
                            searchResultFragment.updateSearch(query);
                        } else {
                            Fragment searchFragment = new SearchResultFragment();
                            FragmentTransaction ft = fm.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("search_word", query);
                            searchFragment.setArguments(bundle);
                            ft.add(R.id.container_body, searchFragment);
                            ft.addToBackStack(TAG);
                            ft.commit();
                        }

                    }
                    // Returning false leaves the SearchView's default handling of the text change
                    // in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // Submitting closes the box and collapses the action view, which in turn runs
                    // the collapse listener below.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchMenuItem.collapseActionView();
                    return false;
                }
            });

            MenuItemUtil.setOnActionExpandListener(searchMenuItem, new MenuItemUtil.OnMenuActionListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing while results are shown calls Back, which pops the
                    // SearchResultFragment entry added above so the grid shows again. Returning
                    // true allows the collapse.
                    if (getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SearchResultFragment) {
                        onBackPressed();
                    }
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });

        }
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling an unfinished load means its onPostExecute is not run against a destroyed
        // activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed here, because its action view handles all search input.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemClick(View view, int position) {
        // Positions follow the drawer's item order, and any position outside 0 to 6 does nothing.
        switch (position) {
            case 0:
                Intent favoriteIntent = new Intent(this, DetailActivity.class);
                favoriteIntent.putExtra("category_name", getString(R.string.item_nav_favorite));
                favoriteIntent.putExtra("category_id", "");
                // position is 0 here, which DetailActivity reads as a request to load the
                // favorites; category_id is left empty because that branch does not read it.
                favoriteIntent.putExtra("start_from_lef_menu", position);
                startActivity(favoriteIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                appController.showInterstitialAd(MainActivity.this);
                break;
            case 1:
                Intent testIntent = new Intent(this, TestTopicActivity.class);
                startActivity(testIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                appController.showInterstitialAd(MainActivity.this);
                break;
            case 2:
                Intent intent = new Intent(this, QuizActivity.class);
                intent.putExtra("category_name", getString(R.string.item_nav_test_random));
                // An empty category id is passed for the random quiz, and QuizActivity hands it
                // unchanged to each test fragment.
                intent.putExtra("category_id", "");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                appController.showInterstitialAd(MainActivity.this);
                break;
            case 3:
                Intent grammarIntent = new Intent(this, GrammerActivity.class);
                startActivity(grammarIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                appController.showInterstitialAd(MainActivity.this);
                break;
            // Settings, rating and sharing go to AppController and show no interstitial ad.
            case 4:
                AppController.getInstance().openSettings(this);
                break;
            case 5:
                AppController.getInstance().rateApp();
                break;
            case 6:
                AppController.getInstance().shareApp();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so Back only leaves the screen or pops a fragment once
        // the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        //Setup toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Setup drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setSupportActionBar(toolbar);
    }

    private class LoadCategoriesTask extends AsyncTask<Void, Void, ArrayList<CategoryItem>> {

        @Override
        protected ArrayList<CategoryItem> doInBackground(Void... voids) {
            return queryCategories(dbHelper);
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryItem> categoryItems) {
            super.onPostExecute(categoryItems);
            // An empty list leaves the grid without an adapter.
            if (categoryItems != null && categoryItems.size() > 0) {
                categoryAdapter = new CategoryAdapter(MainActivity.this, categoryItems);
                recyclerView.setAdapter(categoryAdapter);
            }
        }
    }

    /**
     * Reads every category row into a list. It never returns null and gives an empty list when the
     * cursor is null or has no rows. It closes the cursor in both cases and uses no activity
     * state, since the helper is passed in.
     */
    static ArrayList<CategoryItem> queryCategories(DatabaseHelper dbHelper) {

        ArrayList<CategoryItem> categoryItems = new ArrayList<>();

        Cursor cursor = dbHelper.getCategories();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // The name shown in the grid comes from the english column.
                String name = cursor.getString(cursor.getColumnIndex("english"));
                String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
                CategoryItem categoryItem = new CategoryItem(name, id, thumbnail);
                categoryItems.add(categoryItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return categoryItems;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
