package com.ralsarex.mobile72.qh.activity;

import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * Adds nothing; all behaviour comes from SchoolActivity.
 */
public class DayPracticeActivity extends SchoolActivity {
}
