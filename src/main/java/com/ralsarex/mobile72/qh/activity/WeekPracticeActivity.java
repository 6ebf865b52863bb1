package com.ralsarex.mobile72.qh.activity;

import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * No behaviour of its own; everything comes from SchoolActivity.
 */
public class WeekPracticeActivity extends SchoolActivity {

}
