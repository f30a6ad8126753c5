/*
 * Feeds a ViewPager from a fixed list of fragments, with an optional list of tab titles. getCount
 * and getItem read straight from the fragments list. Titles are used only when their count matches
 * the fragment count.
 */
package com.braletor.film.video.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braletor.film.video.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as given, so adding or removing items in it changes what the pager
     * sees.
     */
    private ArrayList<BaseFragment> fragments;

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Kept in step with fragments by index; may be null.
     */
    private ArrayList<String> titles;

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // For example, 3 fragments with 3 titles gives titles.get(position), while 3 fragments
        // with 2 titles, or no titles, falls back to the base class title for every page.
        return titles != null && titles.size() == fragments.size() ? titles.get(position) : super.getPageTitle(position);
    }
}
