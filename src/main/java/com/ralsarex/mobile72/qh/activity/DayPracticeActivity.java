package com.ralsarex.mobile72.qh.activity;

import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * Adds nothing; all behaviour comes from ResourceMainActivity (daily practice).
 */
public class DayPracticeActivity extends ResourceMainActivity {
}
