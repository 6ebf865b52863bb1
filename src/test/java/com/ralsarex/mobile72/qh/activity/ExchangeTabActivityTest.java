/*
 * Checks the points gift exchange tab as the teacher, whose points the test takes as 60 for each
 * month so far this year. setUp waits until both gift rows are loaded and drawn. exchange() drives
 * the quantity dialog on the first gift, which costs 50 points, and returns the dialog's alert
 * text. The tests follow a granted exchange into the score page and the history tab, check refused
 * quantities, and open the gift picture.
 */
package com.ralsarex.mobile72.qh.activity;

import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.TEACHER;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.row;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.rows;
import static com.ralsarex.mobile72.qh.activity.ScoreListActivityTest.shownRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTabActivityTest {

	private ExchangeTabActivity screen;
	private View root;
	/** The points earned this year: 60 a month. */
	private final int earned = 60 * (Calendar.getInstance().get(Calendar.MONTH) + 1);

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(TEACHER, PASSWORD);
		screen = TestEnv.launch(ExchangeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExchangeTabActivity.class));
		root = screen.getWindow().getDecorView();
		waitFor(() -> rows(root) == 2);
		assertEquals(2, shownRows(root));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses "exchange" on the first gift (50 points) and confirms number; returns the dialog's alert. */
	private String exchange(String number) {
		row(root, 0).findViewById(R.id.item_exchange_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_requestnumber_et)).setText(number);
		d.findViewById(R.id.dialog_ok_btn).performClick();
		return text(d.getWindow().getDecorView(), R.id.dialog_alert_tv);
	}

	@Test
	public void exchangingSpendsPointsAndShowsInTheHistory() {
		// Integer division gives the count the points cover; in March, for example, earned is 60 ×
		// 3 = 180 and the row shows 3.
		assertEquals("可兑换：" + earned / 50, text(row(root, 0), R.id.cannumber_tv));
		exchange("3");
		// Three gifts at 50 points cost 150, so the score page must show earned - 150, e.g. 180 -
		// 150 = 30 in March.
		waitFor(() -> ("兑换成功,消耗150积分").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已预约：3", text(row(root, 0), R.id.requestnumber_tv));

		ScoreListActivity score = TestEnv.launch(ScoreListActivity.class, new Intent(screen, ScoreListActivity.class));
		waitFor(() -> text(score.getWindow().getDecorView(), R.id.available_score).equals(String.valueOf(earned - 150)));

		screen.findViewById(R.id.exchange_radio_history).performClick();
		waitFor(() -> rows(root) == 1);
		assertEquals(1, shownRows(root));
		View h = row(root, 0);
		// Non-digits are stripped so only the spent amount is compared.
		assertEquals("150", text(h, R.id.history_usedscore_tv).replaceAll("\\D", ""));
		assertEquals("审核中...", text(h, R.id.item_exchange_history_auditstate_btn));
	}

	@Test
	public void moreThanThePointsBuyIsRefusedBeforeAnyRequest() {
		int can = earned / 50;
		// One more than affordable, zero and an empty field each get their own alert, and the
		// reserved count stays 0, so none of them went through.
		assertEquals("兑换数量不能超过" + can, exchange(String.valueOf(can + 1)));
		assertEquals("兑换数量不能为0", exchange("0"));
		assertEquals("请输入兑换数量", exchange(""));
		assertEquals("已预约：0", text(row(root, 0), R.id.requestnumber_tv));
	}

	@Test
	public void giftPictureOpensLarge() {
		row(root, 0).findViewById(R.id.item_exchange_gift_iv).performClick();
		Intent big = TestEnv.nextStarted();
		assertEquals(DialogGiftImageActivity.class.getName(), big.getComponent().getClassName());
		// The picture opens the large-gift dialog with the gift image URL in extra_url.
		assertTrue(big.getStringExtra("extra_url").endsWith("/classSpace/upload/gift/1.png"));
		DialogGiftImageActivity dialog = TestEnv.launch(DialogGiftImageActivity.class, big);
		assertTrue(dialog.findViewById(R.id.exchange_big_gift_iv).isShown());
	}
}
