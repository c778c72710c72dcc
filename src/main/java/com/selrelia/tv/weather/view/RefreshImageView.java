/*
 * Loading animation image that shows one of eight frames chosen by setProgress, starting on the
 * first frame.
 */
package com.selrelia.tv.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.selrelia.tv.weather.R;

public class RefreshImageView extends ImageView {


    private int mMax;

    private int[] images = new int[] {
            R.drawable.img_web_loading_01,
            R.drawable.img_web_loading_02,
            R.drawable.img_web_loading_03,
            R.drawable.img_web_loading_04,
            R.drawable.img_web_loading_05,
            R.drawable.img_web_loading_06,
            R.drawable.img_web_loading_07,
            R.drawable.img_web_loading_08,
    };


    public RefreshImageView(Context context) {
        this(context, null);
    }

    public RefreshImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An OutOfMemoryError while decoding the first frame is caught, so the view is still
     * constructed but may have no image.
     */
    public RefreshImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            setImageResource(images[0]);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // mMax is the last frame index, 7 for the eight frames, and getMax returns it.
        mMax = images.length - 1;
        Log.i("haozi", "pull initial refresh image");
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        // Negative progress is clamped to the first frame, so -3 shows frame 0.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > getMax()) {
            // Values above 7 wrap by modulo 8, the frame count: 9 gives 1, 15 gives 7. Exactly 7
            // shows the last frame.
            progress = progress % (getMax() + 1);
        }
        try {
            // Decoding a frame can run out of memory, and the error is printed instead of
            // propagating.
            setImageResource(images[progress]);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
