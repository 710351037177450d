// Stand-in for the banner library's (1.x) Banner view: a small pager of image slides, written from the app's calls.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * start() shows one slide per image, each filled by the ImageLoader. With auto play on, it moves to
 * the next slide every delay time while the view is attached, wrapping to the first. A tap on a
 * slide reports its 1-based position to the click listener.
 */
public class Banner extends FrameLayout {

    /**
     * The stub holds only a plain ViewPager of slides, while the library's banner also draws an
     * indicator and adds wrap-around pages for its endless loop.
     */
    private final ViewPager mPager;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerClickListener mClickListener;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private boolean mAttached;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = slideCount();
            if (count > 1) {
                // From the last slide this moves back to the first, scrolling across every slide
                // between, where the library's loop moves on seamlessly.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            }
            scheduleNext();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This setter, like the other setters and start, returns nothing in the stub, while the
     * library's return the Banner so calls can be chained.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
    }

    public void isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
    }

    public void start() {
        final List<Object> images = new ArrayList<>(mImages);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mImageLoader != null) {
                    mImageLoader.displayImage(getContext(), images.get(position), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.OnBannerClick(position + 1);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(mNext);
        if (mAttached && mAutoPlay && slideCount() > 1) {
            postDelayed(mNext, mDelayTime);
        }
    }

    private int slideCount() {
        return mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
