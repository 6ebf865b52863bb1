/*
 * Declares an activity that inherits everything from SchoolListActivity and adds nothing.
 */
package com.ralsarex.mobile72.qh.activity;

import com.ralsarex.mobile72.qh.activity.base.SchoolListActivity;

public class ShuoShuoAreaActivity extends SchoolListActivity {
}
