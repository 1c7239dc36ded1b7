/*
 * Lists grammar topics from the local database and opens a topic's detail fragment when a row is
 * tapped. onCreate creates the database helper, wires the row-click listener and starts
 * LoadGrammarTask. That task reads the topics off the main thread and sets a GrammarAdapter once
 * at least one row exists. A tap reads the topic id and title back from the row's text views, adds
 * a GrammarDetailFragment over container_body and puts the title in the toolbar. onDestroy stops
 * an unfinished load and closes the database.
 */
package com.syvemex.learngreek.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import codepro.RecyclerItemClickListener;
import codepro.DatabaseHelper;
import codepro.GrammarAdapter;
import codepro.GrammarItem;
import codepro.GrammarDetailFragment;

import com.syvemex.learngreek.R;

import java.util.ArrayList;

public class GrammerActivity extends AppCompatActivity {
    public static final String TAG = GrammerActivity.class.getName();
    private RecyclerView recyclerView;
    private GrammarAdapter adapter;
    private DatabaseHelper dbHelper;
    private LoadGrammarTask loadTask;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit animation after the default back handling so the screen slides out to the
        // right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new DatabaseHelper(this);

        recyclerView = findViewById(R.id.grammer_recyclerview);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The id and title come from the row's views rather than from the adapter, so the
                // row layout must keep tv_item_grammer_id and tv_item_grammer_name filled in.
                TextView tv_id = view.findViewById(R.id.tv_item_grammer_id);
                TextView tv_name = view.findViewById(R.id.tv_item_grammer_name);

                String grammer_id = tv_id.getText().toString();
                String grammer_title = tv_name.getText().toString();

                Fragment grammarDetailFragment = new GrammarDetailFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("grammer_id", grammer_id);
                bundle.putString("grammer_title", grammer_title);
                grammarDetailFragment.setArguments(bundle);
                // add rather than replace keeps the list underneath. The back-stack entry lets
                // Back remove the detail and show the list again.
                ft.add(R.id.container_body, grammarDetailFragment);
                ft.addToBackStack(TAG);
                ft.commit();

                getSupportActionBar().setTitle(grammer_title);
            }
        }));

        // Cancels an earlier load still in progress so that only one task reads the topics at a
        // time.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadGrammarTask();
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an unfinished load before the database it reads from is closed.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        if (dbHelper != null) dbHelper.closeDatabase();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it first pops a shown detail fragment
            // and otherwise closes the activity with the slide-out animation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class LoadGrammarTask extends AsyncTask<Void, Void, ArrayList<GrammarItem>> {

        @Override
        protected ArrayList<GrammarItem> doInBackground(Void... params) {
            Cursor cursor = dbHelper.getGrammars();
            // An empty result makes moveToFirst return false; the cursor is then closed and null
            // is returned, so no adapter is set.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<GrammarItem> itemArrayList = new ArrayList<>();
                do {
                    int grammer_id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    GrammarItem grammarItem = new GrammarItem(title, grammer_id);
                    itemArrayList.add(grammarItem);
                } while (cursor.moveToNext());
                cursor.close();
                return itemArrayList;
            }
            if (cursor != null) cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<GrammarItem> grammarItems) {
            super.onPostExecute(grammarItems);
            // With null or no topics the list is left without an adapter.
            if (grammarItems != null && grammarItems.size() > 0) {
                adapter = new GrammarAdapter(GrammerActivity.this, grammarItems);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
