/*
 * Shows the nav_items string array as a plain white list. A tapped item closes the drawer, then
 * reports the row view and position to the listener. setUp and setDrawerListener must both run
 * before the first tap, since the click uses the drawer and container view that setUp stores and
 * the listener set here. setUp also hooks the toolbar's toggle button to the drawer.
 */
package com.syvemex.learngreek.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.syvemex.learngreek.R;

/**
 * The navigation drawer: its items, in the order of MainActivity's onDrawerItemClick, close the
 * drawer and go to the listener.
 */
public class FragmentDrawer extends Fragment {
    public interface FragmentDrawerListener {
        void onDrawerItemClick(View view, int position);
    }

    private FragmentDrawerListener drawerListener;
    private DrawerLayout drawerLayout;
    private View containerView;

    public void setDrawerListener(FragmentDrawerListener listener) {
        drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_items)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Closing only starts the slide, so the listener may already open another screen while
            // the drawer moves.
            drawerLayout.closeDrawer(containerView);
            drawerListener.onDrawerItemClick(view, position);
        });
        return listView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Looked up in the activity, so the activity's content view must already hold the
        // fragmentId view.
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // The toggle puts the drawer button on the toolbar and animates it as the drawer moves;
        // the two strings are its accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the button match whether the drawer is already open, for instance after
        // a restore.
        drawerToggle.syncState();
    }
}
