/*
 * Hosts the reading, listening and speaking tests for one category as swipeable tabs. onCreate
 * takes the category name and id from the intent extras, puts the name in the toolbar, builds the
 * pager through setupViewPager and then binds the tabs to it. A banner ad is loaded at the bottom.
 */
package com.syvemex.learngreek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import codepro.ListeningFragment;
import codepro.ReadingFragment;
import codepro.SpeakingFragment;
import codepro.TestPagerAdapter;

import com.syvemex.learngreek.R;
import com.syvemex.learngreek.utils.AppController;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class QuizActivity extends AppCompatActivity {
    private String categoryId;
    private String categoryName;

    /**
     * Each test fragment gets its own Bundle holding the same category_id, so all three tests draw
     * on one category. The fragments are added in the order reading, listening, speaking, each
     * with its tab title from string resources.
     */
    private void setupViewPager(ViewPager viewPager) {
        TestPagerAdapter sectionsPagerAdapter = new TestPagerAdapter(getSupportFragmentManager());

        //add reading fragment
        ReadingFragment reading = new ReadingFragment();
        Bundle reading_bundle = new Bundle();
        reading_bundle.putString("category_id", categoryId);
        reading.setArguments(reading_bundle);
        sectionsPagerAdapter.addFragment(reading, getString(R.string.item_nav_test_reading));

        //add listening fragment
        ListeningFragment listening = new ListeningFragment();
        Bundle listening_bundle = new Bundle();
        listening_bundle.putString("category_id", categoryId);
        listening.setArguments(listening_bundle);
        sectionsPagerAdapter.addFragment(listening, getString(R.string.item_nav_test_listening));

        //add speaking fragment
        SpeakingFragment speaking = new SpeakingFragment();
        Bundle speaking_bundle = new Bundle();
        speaking_bundle.putString("category_id", categoryId);
        speaking.setArguments(speaking_bundle);
        sectionsPagerAdapter.addFragment(speaking, getString(R.string.item_nav_test_speaking));

        viewPager.setAdapter(sectionsPagerAdapter);
        // With three pages, a limit of 3 keeps every test fragment in memory while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(3);
    }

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
        setContentView(R.layout.activity_test_topic_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        Intent intent = getIntent();
        if (intent != null) {
            // category_id may be empty, as when MainActivity opens the random quiz from the
            // drawer.
            categoryName = intent.getExtras().getString("category_name");
            getSupportActionBar().setTitle(categoryName);
            categoryId = intent.getExtras().getString("category_id");
            // The pager adapter must be set before setupWithViewPager, which builds the tabs from
            // the adapter's pages and titles.
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        }

        // Obtain admob ads view
        AdView adView = (AdView) findViewById(R.id.adView_quiz);
        AppController.getInstance().loadBannerAd(this, adView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it gets the same slide-out animation as
            // Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
