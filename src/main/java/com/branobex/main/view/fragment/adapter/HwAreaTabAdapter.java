/*
 * Supplies a ViewPager with one fragment and one title per tab from two parallel lists, keeping
 * fragment state through FragmentStatePagerAdapter. setFragments swaps in a new fragment list
 * after removing the old fragments from the shared FragmentManager. Because getItemPosition
 * reports every page as gone, the pager then rebuilds all its pages from the new list.
 */
package com.branobex.main.view.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class HwAreaTabAdapter extends FragmentStatePagerAdapter {
    private List<String> titleList;
    private List<Fragment> fragmentList;
    /**
     * The same manager handed to the superclass; setFragments uses it to remove the fragments of
     * the list being replaced.
     */
    private FragmentManager fm;

    public HwAreaTabAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    // 先从FragmentManager中移除旧的Fragment，再替换为新的列表
    public void setFragments(List<Fragment> fragments) {
        if (fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal now instead of queuing it, so the old fragments are gone before
            // notifyDataSetChanged asks for pages from the new list; when the old list is null
            // nothing is removed.
            fm.executePendingTransactions();
        }
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }

    // Every page is taken anew on notifyDataSetChanged, so setFragments replaces the pages shown.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list get an empty title, e.g. three titles and
        // position 3 give "".
        return titleList.size() > position ? titleList.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the fragment list is null or empty; otherwise a fragment from the list
        // for that position.
        return (fragmentList != null && fragmentList.size() != 0) ? fragmentList.get(position > fragmentList.size() ? fragmentList.size() : position) : null;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, not the title list, so a short title
        // list only blanks the titles of the extra tabs.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
