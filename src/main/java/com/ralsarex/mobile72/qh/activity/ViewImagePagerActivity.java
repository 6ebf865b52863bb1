/*
 * Shows a swipeable gallery of image URLs, starting at a chosen index, with a title that reads
 * current page over total. onCreate takes the list and start position from the intent, or the
 * position from saved state, and binds an ImagePagerAdapter whose pages load each image through
 * ImageUtils behind a spinner. Load callbacks set the image view's gesture flag, true on success
 * and false on failure. The page-change listener reads that flag to warn about an unloaded image
 * or reset its scale, and onSaveInstanceState stores the current page so a recreated activity
 * returns to it.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralsarex.lib.bitmap.BitmapDisplayConfig;
import com.ralsarex.lib.bitmap.callback.BitmapLoadCallBack;
import com.ralsarex.lib.bitmap.callback.BitmapLoadFrom;
import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.BaseActivity;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.widget.MatrixImageView;

import java.util.ArrayList;

public class ViewImagePagerActivity extends BaseActivity{

    private static final String EXTRAS_IMAGES = "extras_images";
    private static final String EXTRAS_POSITION = "extras_position";
    
    /**
     * Zero-based index of the page to open; the title shows it plus one.
     */
    private int position;
    private ArrayList<String> mImages;

    private ViewPager mViewPager;
    
    public static final String TAG = "ImagePagerActivity";
    
    
    public static  Intent getIntent(Context from, ArrayList<String> images, int position) {
        Intent intent = new Intent(from, ViewImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRAS_IMAGES, images);
        intent.putExtra(EXTRAS_POSITION, position);
        return intent;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_layout);
		
		Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
        } else {
            mImages = extras.getStringArrayList(EXTRAS_IMAGES);
            // The intent's position, default 0, is replaced by the page saved in
            // onSaveInstanceState when the activity is being recreated.
            position = extras.getInt(EXTRAS_POSITION, 0);
            if (savedInstanceState != null) {
                position = savedInstanceState.getInt(EXTRAS_POSITION);
            }
            // With position 0 and five images, the title reads 1 / 5.
            setTitle((position + 1) + " / " + mImages.size());
            
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    
                }

                @Override
                public void onPageSelected(int position) {
                    setTitle((position + 1) + " / " + mImages.size());
                    // page views are tagged with their position as id in instantiateItem
                    View view = mViewPager.findViewById(position);
                    // A null result means the pager holds no page with that id, and nothing is
                    // done.
                    if (view != null) {
                        final MatrixImageView matrixImage = (MatrixImageView) view.findViewById(R.id.image);
                        // A disabled gesture flag marks a failed load, so the warning toast
                        // appears each time that page is selected; a loaded image is reset to
                        // FIT_CENTER.
                        if (!matrixImage.isGestureEnable()) {
                            Toast.makeText(ViewImagePagerActivity.this, "图片无法加载", Toast.LENGTH_SHORT).show();
                        } else {
                            matrixImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        
                    }
                    
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                   
                }
                
            });
            // The adapter gets the same list the title counts, so the page count and the total
            // match.
            mViewPager.setAdapter(new ImagePagerAdapter(mImages));
            mViewPager.setCurrentItem(position);
        }
        
	}

	private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View objects are removed; instantiateItem always returns the inflated page
            // layout, so every page created here qualifies.
            if (object instanceof View) {
               ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching, then added at index 0 of the pager below; the id set
            // next lets onPageSelected find this page.
            View imageLayout = inflater.inflate(R.layout.image_pager_item, view, false);
            imageLayout.setId(position);

            final MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            
            String imageUrl = images.get(position);
            
            ImageUtils.displayImagePager(imageUrl, imageView, new BitmapLoadCallBack<MatrixImageView>() {

                @Override
                public void onLoadStarted(MatrixImageView container,
                        String uri, BitmapDisplayConfig config) {
                    super.onLoadStarted(container, uri, config);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    spinner.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadFailed(MatrixImageView container,
                        String uri, Drawable drawable) {
                    imageView.setGestureEnable(false);
                    imageView.setImageDrawable(drawable);
                    // Only the page on screen shows a toast on failure, so neighbours loaded ahead
                    // fail silently until they are selected and onPageSelected reports them.
                    if (mViewPager.getCurrentItem() == position) {
                        Toast.makeText(ViewImagePagerActivity.this, "图片无法加载", Toast.LENGTH_SHORT).show();
                    }
                    spinner.setVisibility(View.GONE);
                }
                
                @Override
                public void onLoadCompleted(MatrixImageView container,
                        String uri, Bitmap bitmap, BitmapDisplayConfig config,
                        BitmapLoadFrom from) {
                    // Gestures are enabled only after a successful load, and onPageSelected checks
                    // this flag.
                    imageView.setGestureEnable(true);
                    spinner.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                }
            });


            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its
            // object only by equality with that view.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; the current page survives recreation through
            // onSaveInstanceState instead.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saved under EXTRAS_POSITION, the same key onCreate reads from savedInstanceState.
	    outState.putInt(EXTRAS_POSITION, mViewPager.getCurrentItem());
	}
}
