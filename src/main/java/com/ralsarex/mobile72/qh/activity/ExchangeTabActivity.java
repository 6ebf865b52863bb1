/*
 * Tab screen whose radio group swaps a gift fragment and an exchange-history fragment into
 * content_framelayout, updating the title to match. The gift fragment and its title are shown on
 * entry, before any radio change. Each switch builds a new fragment instance and replaces the
 * previous one, so no tab's fragment is reused.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.fragment.main.ExchangeGiftFragment;
import com.ralsarex.mobile72.qh.fragment.main.ExchangeHistoryFragment;

/* 
 * 兑换礼品"Tab"展示页面
 */
public class ExchangeTabActivity extends SchoolActivity implements View.OnClickListener {
	private static String TAG = "ExchangeListActivity";
	private Context mContext;

	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, ExchangeTabActivity.class);
		cxt.startActivity(intent);
	}

	private RadioGroup mRadioGroup;
	// 礼品
	private RadioButton mGiftRB;
	// 兑换记录
	private RadioButton mHistoryRB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		mContext = this;
		setTitle("兑换礼品");
		initView();
	}

	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.exchange_radiogroup);
		mGiftRB = (RadioButton) findViewById(R.id.exchange_radio_gift);
		mHistoryRB = (RadioButton) findViewById(R.id.exchange_radio_history);

		// 默认进来的界面
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_framelayout, new ExchangeGiftFragment()).commit();

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// replace removes the fragment currently in the container, so the previous tab's
				// state is not kept.
				switch (checkedId) {
				case R.id.exchange_radio_gift:
					setTitle("兑换礼品");
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_framelayout, new ExchangeGiftFragment()).commit();
					break;
				case R.id.exchange_radio_history:
					setTitle("兑换记录");
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_framelayout, new ExchangeHistoryFragment()).commit();
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
}
