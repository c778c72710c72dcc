/*
 * Binds a list of CityModel entries to city cards in a RecyclerView. Three kinds of card exist: an
 * empty model shows an add icon, a location model shows a location marker, and the rest can be
 * deleted. Deleting is allowed only when a card is not empty, not a location and not at position
 * 0. A focused card keeps its sub-selection in view tags: a non-null tag on the card layout means
 * the card is chosen, and one on the delete button means delete is chosen. D-pad up and down
 * switch between the two, and a click calls the add, click or delete listener according to which
 * tag is set.
 */
package com.selrelia.tv.weather.city;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelia.tv.weather.R;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder>{
    public interface OnCityAddListener {
        void onCityAdd(int position);
    }

    public interface OnCityDeleteListener {
        void onCityDelete(int position);
    }

    public interface OnCityClickListener {
        void onCityClick(int position);
    }

    private Context mContext;
    private List<CityModel> mCityModels;
    private OnCityAddListener mCityAddListener;
    private OnCityDeleteListener mCityDeleteListener;
    private OnCityClickListener mCityClickListener;

    public CityListAdapter(Context context, List<CityModel> cityModels) {
        mContext = context;
        mCityModels = cityModels;
    }

    public OnCityAddListener getOnCityAddListener() {
        return mCityAddListener;
    }

    public void setOnCityAddListener(OnCityAddListener cityAddListener) {
        this.mCityAddListener = cityAddListener;
    }

    public OnCityDeleteListener getOnCityDeleteListener() {
        return mCityDeleteListener;
    }

    public void setOnCityDeleteListener(OnCityDeleteListener cityDeleteListener) {
        this.mCityDeleteListener = cityDeleteListener;
    }

    public OnCityClickListener getOnCityClickListener() {
        return mCityClickListener;
    }

    public void setOnCityClickListener(OnCityClickListener cityClickListener) {
        this.mCityClickListener = cityClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_card_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listeners below capture this index and model at bind time, so they report the
        // position as of the last bind.
        final int idx = holder.getAdapterPosition();
        final CityModel cityModel = mCityModels.get(idx);
        // An empty model is the add-city slot: no name or temperature and never a delete area.
        if (cityModel.isEmpty()) {
            holder.cityName.setVisibility(View.INVISIBLE);
            holder.weatherIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_city_add));
            holder.cityTemp.setVisibility(View.INVISIBLE);
            holder.deleteCityLayout.setVisibility(View.GONE);
        } else {
            holder.cityName.setVisibility(View.VISIBLE);
            holder.cityTemp.setVisibility(View.VISIBLE);

            if (cityModel.isLoc()) {
                Drawable loc = mContext.getResources().getDrawable(R.drawable.ic_city_location);
                holder.cityName.setCompoundDrawablesWithIntrinsicBounds(loc, null, null, null);
                // Location cards never show the delete area. Other cards rely on the focus
                // listener to set it.
                holder.deleteCityLayout.setVisibility(View.GONE);
            } else {
                holder.cityName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            holder.cityName.setText(cityModel.getName());
            holder.cityTemp.setText(cityModel.getTemp());
            holder.weatherIcon.setImageDrawable(mContext.getResources().getDrawable(cityModel.getWeatherIconRes()));
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("adapter", "position = " + idx + "itemView hasFocus = " + hasFocus);
                // The delete area is shown only while a deletable card has focus.
                if (!cityModel.isEmpty() && !cityModel.isLoc() && idx != 0) {
                    holder.deleteCityLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                } else {
                    holder.deleteCityLayout.setVisibility(View.GONE);
                }
                if (hasFocus) {
                    holder.cityCardLayout.setBackgroundResource(R.drawable.bg_citycard_pressed);
                    holder.cityCardLayout.setTag("focus");
                } else {
                    holder.cityCardLayout.setBackgroundResource(R.drawable.bg_citycard_normal);
                    holder.cityCardLayout.setTag(null);
                    holder.deleteBtn.setTag(null);
                    holder.deleteBtn.setBackgroundResource(R.drawable.btn_delete_normal);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("adapter", "position = " + idx + " itemView onClick");
                // Order matters. The add slot wins first, then a chosen card, then a chosen delete
                // button. Example: after pressing down on a deletable card, the card tag is null
                // and the delete tag is "focus", so a click deletes.
                if (cityModel.isEmpty() && mCityAddListener != null) {
                    mCityAddListener.onCityAdd(idx);
                } else if (holder.cityCardLayout.getTag() != null) {
                    if (mCityClickListener != null) {
                        mCityClickListener.onCityClick(idx);
                    }
                } else if (holder.deleteBtn.getTag() != null) {
                    if (mCityDeleteListener != null) {
                        mCityDeleteListener.onCityDelete(idx);
                    }
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Keys are handled only for deletable cards; on any other card, and for all other
                // keys, the event passes on to normal focus handling.
                boolean res = true;
                if (!cityModel.isEmpty() && !cityModel.isLoc() && idx != 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // With the card already chosen, up is not consumed, so focus can leave
                            // the card upward.
                            if (holder.cityCardLayout.getTag() != null) {
                                res = false;
                                break;
                            }
                            if (holder.cityCardLayout.getTag() == null) {
                                holder.cityCardLayout.setBackgroundResource(R.drawable.bg_citycard_pressed);
                                holder.cityCardLayout.setTag("focus");
                            }
                            if (holder.deleteBtn.getTag() != null) {
                                holder.deleteBtn.setBackgroundResource(R.drawable.btn_delete_normal);
                                holder.deleteBtn.setTag(null);
                            }
                            break;

                        // Always consumed on a deletable card: down moves the choice to the delete
                        // button instead of moving focus down.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (holder.cityCardLayout.getTag() != null) {
                                holder.cityCardLayout.setBackgroundResource(R.drawable.bg_citycard_normal);
                                holder.cityCardLayout.setTag(null);
                            }
                            if (holder.deleteBtn.getTag() == null) {
                                holder.deleteBtn.setBackgroundResource(R.drawable.btn_delete_pressed);
                                holder.deleteBtn.setTag("focus");
                            }
                            break;

                        default:
                            res = false;
                            break;
                    }
                } else {
                    res = false;
                }
                return res;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityModels.size();
    }

    /**
     * Looks up the card's child views once per holder so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View cityCardLayout;
        View deleteCityLayout;
        TextView cityName;
        TextView cityTemp;
        ImageView weatherIcon;
        Button deleteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            cityCardLayout = itemView.findViewById(R.id.city_card_layout);
            deleteCityLayout = itemView.findViewById(R.id.delete_layout);
            cityName = (TextView) itemView.findViewById(R.id.city_text);
            cityTemp = (TextView) itemView.findViewById(R.id.city_temp);
            weatherIcon = (ImageView) itemView.findViewById(R.id.city_weather_icon);
            deleteBtn = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }
}
