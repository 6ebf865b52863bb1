/*
 * Resource main screen under a separate class name, adding nothing.
 */
package com.ralsarex.mobile72.qh.activity;

import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

public class LearnActivity extends ResourceMainActivity {

}
