/*
 * Pages through a fixed list of fragments, taking each tab title from a parallel array by the same
 * index.
 */
package io.lorravan.contract.ui.fragment.maintab01;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class LineTabVPAdapter extends FragmentPagerAdapter {
    private String[] titles = null;//标题集合
    private WeakReference<Context> contextRef = null;//上下文
    private List<Fragment> fragments = null;//Fragment集合

    public LineTabVPAdapter(Context mContext, FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.contextRef = new WeakReference<>(mContext);
        this.fragments = fragments;
        this.titles = titles;

    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages rather than a crash, so the pager stays empty.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must have at least as many entries as the fragment list, or this index
        // throws for the last pages.
        return titles[position];
    }

}
