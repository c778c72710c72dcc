/*
 * Feeds a grid of life-index entries, capped at nine, into reusable item views. setData stores the
 * list that getCount, getItem and getView read. getView inflates or recycles an item layout, fills
 * in the title and level text, and picks an icon in one of three ways: a fixed icon from the entry
 * number, a remote picture URL loaded through the shared ImageLoader, or a local icon by position.
 * The remote load uses options built once in the constructor. The city weather bean is only stored
 * and returned here.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelia.android.common.bean.CityWeatherInfoBean;
import com.selrelia.android.common.bean.ExpBean;
import com.selrelia.tv.weather.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class GridAdapterForLife extends BaseAdapter {
    ArrayList<ExpBean> mExpBeans = new ArrayList<ExpBean>();

    Context mContext;

    DisplayImageOptions options;

    /**
     * Holds the views of the item that getView last bound. It is reassigned on each call, so it is
     * only meaningful within that call.
     */
    ViewHolder mHolder;

    /**
     * Seven local fallback icons, indexed by grid position, used when an entry has no picture URL.
     */
    private static int[] lifeResource = new int[]{R.drawable.ic_lifeindex_dress,R.drawable.ic_lifeindex_cold,R.drawable.ic_lifeindex_carwash,R.drawable.ic_lifeindex_ultravioletrays,R.drawable.ic_lifeindex_tour,R.drawable.ic_lifeindex_makeup,R.drawable.ic_lifeindex_sport};

    CityWeatherInfoBean cityWeather;

    public CityWeatherInfoBean getCityWeatherInfoBean() {
        return cityWeather;
    }

    public void setCityWeatherInfoBean(CityWeatherInfoBean cityWeather) {
        this.cityWeather = cityWeather;
    }

    public GridAdapterForLife(Context context) {
        this.mContext = context;
        initDisplayImageOptions();
    }

    /**
     * When more than nine entries are given, only the first nine are copied into a new list, so
     * twelve entries give positions 0 to 8. Nine or fewer are stored as the same list object.
     */
    public void setData(ArrayList<ExpBean> expBeans) {
        if (expBeans != null && expBeans.size() > 9) {
            ArrayList<ExpBean> tempList = new ArrayList<ExpBean>();
            for (int i = 0; i < 9; i++) {
                tempList.add(expBeans.get(i));
            }
            mExpBeans = tempList;
        } else {
            mExpBeans = expBeans;
        }
    }

    @Override
    public int getCount() {
        return mExpBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mExpBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = null;
        ExpBean expBean = mExpBeans.get(position);
        // A recycled view carries its holder in its tag, so the child view lookups happen only
        // when a view is first inflated.
        if (convertView != null) {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        } else {
            view = View.inflate(mContext, R.layout.pager_layout_exp_item, null);
            Log.d("advert", "life index new view position=" + position);
            mHolder = new ViewHolder();
            mHolder.mLifeContentLayout = (RelativeLayout) view.findViewById(R.id.pager_exp_layout_container);
            mHolder.mImageView = (ImageView) view.findViewById(R.id.pager_exp_image_left);
            mHolder.mContentTextView = (TextView) view.findViewById(R.id.pager_exp_label_content);
            mHolder.mTitleTextView = (TextView) view.findViewById(R.id.pager_exp_label_title);
            view.setTag(mHolder);
        }
        // Type 0 is a visible life-index entry, while type 99 collapses the content container with
        // GONE.
        if (expBean.type == 0) {
            mHolder.mLifeContentLayout.setVisibility(View.VISIBLE);
            try {
                mHolder.mTitleTextView.setText(expBean.exp_name);
                mHolder.mContentTextView.setText(expBean.exp_level);
                // Entry numbers "1" and "-1" get fixed local icons and return before any remote or
                // positional icon is applied.
                if ("1".equals(expBean.exp_no)) {
                    mHolder.mImageView.setImageResource(R.drawable.ic_lifeindex_calendar);
                    return view;
                } else if ("-1".equals(expBean.exp_no)) {
                    mHolder.mImageView.setImageResource(R.drawable.ic_lifeindex_default);
                    return view;
                }
                try {
                    String icon = expBean.exp_pic_url;
                    if (!TextUtils.isEmpty(icon)) {
                        if (!TextUtils.isEmpty(icon)) {
                            // Loads asynchronously, and the options show the default icon while
                            // loading or on failure.
                            ImageLoader.getInstance().displayImage(icon, mHolder.mImageView, options);
                        }
                    } else {
                        // With no picture URL, the local icon is chosen by grid position, not by
                        // the kind of entry. Positions past the seven local icons get the default.
                        mHolder.mImageView.setImageResource(position < lifeResource.length ? lifeResource[position] : R.drawable.ic_lifeindex_default);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (expBean.type == 99) {
            mHolder.mLifeContentLayout.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        public RelativeLayout mLifeContentLayout;/* 生活指数的bgView */
        public ImageView mImageView;/* 生活指数icon */
        public TextView mContentTextView;/* 生活指数content */
        public TextView mTitleTextView;/* 生活指数title */
    }

    /**
     * Uses the default icon while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk and decoded as RGB_565, two bytes per pixel. The recycled view is cleared
     * before each load so an old icon does not linger.
     */
    private void initDisplayImageOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_lifeindex_default) // resource or
// drawable
                .showImageForEmptyUri(R.drawable.ic_lifeindex_default) // resource or drawable
                .showImageOnFail(R.drawable.ic_lifeindex_default) // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();

    }
}
