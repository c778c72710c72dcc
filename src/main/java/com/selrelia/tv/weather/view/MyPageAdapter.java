package com.selrelia.tv.weather.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selrelia.android.common.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over pre-built views; page i is viewList.get(i).
 */
public class MyPageAdapter extends PagerAdapter {

	private List<View> viewList = new ArrayList<View>();
	private int childCount = 0;
	private Context context;
	private MyViewPager myViewPager;

	public MyViewPager getMyViewPager() {
		return myViewPager;
	}

	public void setMyViewPager(MyViewPager myViewPager) {
	}

	/**
	 * The list is kept by reference. Call notifyDataSetChanged after changing it.
	 */
	public MyPageAdapter(List<View> viewLit) {
		this.viewList = viewLit;
	}

	public void setViewList(List<View> viewLit) {
		this.viewList = viewLit;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page's key is the view itself, as returned by instantiateItem.
		return view == obj;
	}

	@Override
	public void notifyDataSetChanged() {
		// Snapshot of the page count, taken before the base class asks getItemPosition about each
		// page.
		childCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.d("haozi", "destroyItem");
		long now = System.currentTimeMillis();
		try {
			Log.d("pager", "destroyItem " + position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The page's key is its view, so that view is removed even after the list has changed.
		// A position past the end of a shrunk list is logged.
		container.removeView((View) object);
		if(viewList.size() <= position){
			Log.d("haozi", "oldViewList.size() <= position"+viewList.size()+"<="+position);
			if(context != null)LogTool.getIns(context.getApplicationContext()).e("viewpager",(Thread.currentThread().getStackTrace()[2].getLineNumber())+"destroyItem " + position +" container count "+container.getChildCount() + " viewList count "+ viewList.size());
		}
		try {
			Log.d("pager", "destroyItem " + position + " cost " + (System.currentTimeMillis() - now) + " ms");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Every path returns POSITION_NONE, so each refresh destroys and re-adds all pages;
		// childCount only counts down.
		if (childCount > 0) {
			childCount--;
			return POSITION_NONE;
		}
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		long now = System.currentTimeMillis();
		View view = null;
		try {
			view = viewList.get(position);
			if (container == null || viewList.get(position) == null) {

			} else {
				// Appends the view at full width and height.
				container.addView(viewList.get(position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			try {
				Log.d("pager", "instantiateItem " + position + " cost " + (System.currentTimeMillis() - now) + " ms");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Log.d("pager", "instantiateItem " + position + " cost " + (System.currentTimeMillis() - now) + " ms");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A page still attached keeps its view as the key. Only when there is no view for the
			// position does it fall back to the container's child at the same index, which may be
			// null.
			if (view == null) {
				view = container.getChildAt(position);
			}
		}
		return view;
	}
}
