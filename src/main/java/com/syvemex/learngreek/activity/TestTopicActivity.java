/*
 * Shows the categories in the grammar screen's list. LoadTopicsTask queries them off the main
 * thread, and the adapter is set only when they arrive. A tap reads the name and id that
 * CategoryAdapter wrote into the row and passes them as the category_name and category_id extras.
 * The helper is opened in onCreate and closed in onDestroy.
 */
package com.syvemex.learngreek.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import codepro.CategoryAdapter;
import codepro.CategoryItem;
import codepro.DatabaseHelper;
import codepro.RecyclerItemClickListener;

import com.syvemex.learngreek.R;

import java.util.ArrayList;

/**
 * The categories as test topics. A tapped topic opens QuizActivity for that category.
 */
public class TestTopicActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Used by the background task, then closed in onDestroy.
     */
    private DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grammar screen's layout is a plain toolbar and list.
        setContentView(R.layout.activity_grammer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.item_nav_test_topic);

        dbHelper = new DatabaseHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.grammer_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener hands over the row view, so the extras come from its text views rather than
        // from the list, and position goes unused.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (View view, int position) -> {
            Intent intent = new Intent(this, QuizActivity.class);
            intent.putExtra("category_name", ((TextView) view.findViewById(R.id.tv_main_item_name)).getText().toString());
            // The id travels as text, the form that getItemsByCategory binds.
            intent.putExtra("category_id", ((TextView) view.findViewById(R.id.tv_main_item_id)).getText().toString());
            startActivity(intent);
            // right_in animates the new screen in and left_out this one out, replacing the default
            // transition.
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }));
        // Until onPostExecute runs, the list has no adapter and shows no rows.
        new LoadTopicsTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.closeDatabase();
    }

    private class LoadTopicsTask extends AsyncTask<Void, Void, ArrayList<CategoryItem>> {
        @Override
        protected ArrayList<CategoryItem> doInBackground(Void... voids) {
            // Only the query runs on the background thread.
            return MainActivity.queryCategories(dbHelper);
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryItem> categoryItems) {
            // onPostExecute runs on the main thread, where views may be changed.
            // TestTopicActivity.this is used because a bare this would be the task.
            recyclerView.setAdapter(new CategoryAdapter(TestTopicActivity.this, categoryItems));
        }
    }
}
