/*
 * Fragment that only supplies the fragment_blank layout and does nothing on first show; it keeps
 * no state.
 */
package com.braletor.film.video.fragment;

import com.braletor.film.video.base.BaseFragment;

import xingua.cucumber.player.R;

/**
 * A blank Fragment
 */
public final class BlankFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void onFirstShow() {

    }
}
