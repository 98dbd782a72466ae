/*
 * Lists the navigation entries returned by PermissionsManager.getPermissionsInfos() in a vertical
 * RecyclerView. initView creates the adapter once per view. getNavigationAdapter exposes it so
 * that other code can reach it, and it returns null until onCreateView has run.
 */
package net.britevel.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.britevel.app.R;
import net.britevel.app.adapter.NavigationAdapter;
import net.britevel.app.manager.PermissionsManager;

public class NavigationFragment extends Fragment {
    private RecyclerView navigationRecyclerview;
    private NavigationAdapter navigationAdapter;

    private void initView(View view) {
        navigationRecyclerview = (RecyclerView) view.findViewById(R.id.navigation_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        navigationRecyclerview.setLayoutManager(linearLayoutManager);
        // The entries are read once, when the view is built; later permission changes appear only
        // through the adapter or when the view is recreated.
        navigationAdapter = new NavigationAdapter(getActivity(), PermissionsManager.getPermissionsInfos());
        navigationRecyclerview.setAdapter(navigationAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        initView(view);
        return view;
    }

    public NavigationAdapter getNavigationAdapter() {
        return navigationAdapter;
    }


}
