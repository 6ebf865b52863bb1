/*
 * The app's main screen keeps a ViewPager of eight fragment pages and a RadioGroup of generated
 * tabs in step with each other. onCreate builds the tabs from PAGE_TITLES and lets newPage create
 * each page on demand. It selects the first tab and starts the unread-count alarm. Each onResume
 * reapplies the skin backgrounds only when the theme has changed since the last pass. The static
 * instance lets other code reach the live screen between onCreate and onDestroy.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.fragment.chat.LinkmanFragment;
import com.ralsarex.mobile72.qh.fragment.main.AddressBookFragment;
import com.ralsarex.mobile72.qh.fragment.main.ApplicationtsHomeFragment;
import com.ralsarex.mobile72.qh.fragment.main.ClassSpaceFragment;
import com.ralsarex.mobile72.qh.fragment.main.HomeSchoolInteractFragment;
import com.ralsarex.mobile72.qh.fragment.main.JobSmsFragment;
import com.ralsarex.mobile72.qh.fragment.main.PersonalSettingFragment1;
import com.ralsarex.mobile72.qh.fragment.main.StudySpaceFragment;
import com.ralsarex.mobile72.qh.skin.SkinManager;
import com.ralsarex.mobile72.qh.utils.AppNewMsgAlarm;

/**
 * The main screen the app lands on after sign-in; it holds the app's pages in a pager with a tab
 * row below; the pager makes the page shown and its neighbours. It also starts the polling of the
 * unread counts (AppNewMsgAlarm, at the account's rate).
 */
public class MainActivity extends SchoolActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this object, so a newer
	 * instance created before the old one is destroyed keeps its reference.
	 */
	private static MainActivity sCurrentInstance;

	/** Tab labels, in page order (see newPage). */
	private static final int[] PAGE_TITLES = { R.string.home_school_interact, R.string.linkman,
			R.string.class_space, R.string.job_sms, R.string.study_space, R.string.address_book,
			R.string.applications, R.string.mine };

	private ViewPager mPager;
	private RadioGroup mTabs;
	/**
	 * Stays -1 until the first onResume records a theme, so that first call applies the skin
	 * unless the current theme is itself -1.
	 */
	private int mTheme = -1;

	public static MainActivity getCurrentInstance() {
		return sCurrentInstance;
	}

	/**
	 * Maps a pager position to a new fragment in the same order as PAGE_TITLES. Position 7, and
	 * any position outside 0 to 6, falls through to the personal settings page.
	 */
	private static Fragment newPage(int position) {
		switch (position) {
		case 0:
			return new HomeSchoolInteractFragment();
		case 1:
			return new LinkmanFragment();
		case 2:
			return new ClassSpaceFragment();
		case 3:
			return new JobSmsFragment();
		case 4:
			return new StudySpaceFragment();
		case 5:
			return new AddressBookFragment();
		case 6:
			return new ApplicationtsHomeFragment();
		default:
			return new PersonalSettingFragment1();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sCurrentInstance = this;
		setContentView(R.layout.main);
		setTitle(getAccount().getUserName());

		mTabs = (RadioGroup) findViewById(R.id.main_tabs);
		for (int i = 0; i < PAGE_TITLES.length; i++) {
			RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.main_tab, mTabs, false);
			// Each tab's view id is its page position plus one, and both listeners below rely on
			// that offset: page 2 has tab id 3, and checking id 3 shows page 2.
			tab.setId(i + 1);
			tab.setText(PAGE_TITLES[i]);
			mTabs.addView(tab);
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		// The adapter asks newPage for a fragment only when the pager needs one, and getCount ties
		// the number of pages to the number of tab titles.
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return newPage(position);
			}

			@Override
			public int getCount() {
				return PAGE_TITLES.length;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking the tab that is already checked does nothing in RadioGroup, so this
				// listener and the tab listener do not call each other in a loop.
				mTabs.check(position + 1);
			}
		});
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mPager.setCurrentItem(checkedId - 1);
			}
		});
		// Checking id 1 fires the tab listener, which moves the pager to page 0.
		mTabs.check(1);

		AppNewMsgAlarm.updateAlarm(getApplicationContext(), getAccountName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a theme change repaints the title bar, the pager and the page layout, which saves
		// that work on every ordinary resume.
		if (mTheme != SkinManager.getCurrentTheme()) {
			mTheme = SkinManager.getCurrentTheme();
			SkinManager.SetBackground(this, R.id.commen_title);
			SkinManager.SetBackground(this, R.id.pager);
			SkinManager.SetBackground(this, R.id.layout_page);
		}
	}

	@Override
	protected void onDestroy() {
		if (sCurrentInstance == this) {
			sCurrentInstance = null;
		}
		super.onDestroy();
	}
}
