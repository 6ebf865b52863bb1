/*
 * Shows one image loaded from a URL. launchActivity puts the URL under EXTRA_URL and starts this
 * activity, and onCreate reads that extra back and passes it to ImageUtils.displayWebImage for the
 * exchange_big_gift_iv view.
 */
package com.ralsarex.mobile72.qh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.utils.ImageUtils;

public class DialogGiftImageActivity extends Activity {
    private ImageView giftImageView;
    private Context mContext;
    private String giftUrlString;
    private static Intent intent;
    private static String EXTRA_URL = "extra_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_gift_imageview);
        giftImageView = (ImageView) findViewById(R.id.exchange_big_gift_iv);
        mContext = this;
        intent = getIntent();
        giftUrlString = intent.getStringExtra(EXTRA_URL);
        ImageUtils.displayWebImage(giftUrlString, giftImageView);
    }

    /**
     * This is the entry point that supplies the extra_url value onCreate expects. Starting the
     * activity another way without that extra hands a null URL to displayWebImage.
     */
    public static void launchActivity(Context cxt, String url) {
        intent = new Intent(cxt, DialogGiftImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        cxt.startActivity(intent);
    }
}
