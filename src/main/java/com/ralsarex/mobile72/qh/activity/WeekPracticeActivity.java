package com.ralsarex.mobile72.qh.activity;

import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * No behaviour of its own; everything comes from ResourceMainActivity (weekly practice).
 */
public class WeekPracticeActivity extends ResourceMainActivity {

}
