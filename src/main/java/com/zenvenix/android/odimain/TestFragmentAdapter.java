package com.zenvenix.android.odimain;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Gives the dot indicator its page count. The pages themselves live in the HorizontalPager, so
 * every item here is a blank fragment.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter
{
	private int count = 0;

	public TestFragmentAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override public Fragment getItem(int position)
	{
		return new Fragment();
	}

	@Override public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
		notifyDataSetChanged();
	}
}
