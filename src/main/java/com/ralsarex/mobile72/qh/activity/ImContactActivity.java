/*
 * Activity whose onCreate only runs the SchoolActivity setup; it sets no layout of its own.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;

import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

public class ImContactActivity extends SchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
