/*
 * Feeds a ViewPager one PostFragment per media item, each built on demand from a private copy of
 * the list; removeItem shrinks that copy and makes the pager rebuild every page.
 */
package com.example.videodownloader.tik.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.videodownloader.tik.database.model.MediaItem;
import com.example.videodownloader.tik.fragment.PostFragment;

import java.util.ArrayList;

/**
 * A page for each media item of a post, over its own copy of the list: the activity removes
 * deleted items from its list too.
 */
public class PostPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<MediaItem> mediaList;

    public PostPagerAdapter(FragmentManager fm, ArrayList<MediaItem> mediaList) {
        super(fm);
        this.mediaList = new ArrayList<>(mediaList);
    }

    @Override
    public Fragment getItem(int position) {
        return PostFragment.newInstance(this.mediaList.get(position));
    }

    @Override
    public int getCount() {
        return this.mediaList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. The default,
        // POSITION_UNCHANGED, would leave a removed item's fragment showing at its old index.
        return POSITION_NONE;
    }

    /**
     * The position must be in range, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        this.mediaList.remove(position);
        notifyDataSetChanged();
    }
}
