/*
 * Signs in as the parent before each test and records every successful result that TaskManager
 * gives its data listener, keyed by request code. Each test starts a request and then blocks in
 * await until a result with that code is present. A failed result is never stored, so await finds
 * nothing for a request that fails. A result is removed when it is read, so the same code can be
 * awaited again for a later request.
 */
package com.ralsarex.mobile72.qh.task;

import static com.ralsarex.mobile72.qh.TestEnv.PARENT;
import static com.ralsarex.mobile72.qh.TestEnv.PASSWORD;
import static com.ralsarex.mobile72.qh.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.TestEnv;
import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListCommentResult_sq;
import com.ralsarex.mobile72.qh.data.ListSchoolNewResult;
import com.ralsarex.mobile72.qh.data.ListSignInResult;
import com.ralsarex.mobile72.qh.data.SchoolNews;
import com.ralsarex.mobile72.qh.data.shequ.ShuoShuo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** School news, sign-in records and community posts: TaskManager brings the server's data to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerSchoolTest {

	/**
	 * Holds the latest successful result for each request code. A second result with the same code
	 * that arrives before await reads it replaces the first.
	 */
	private final Map<Integer, BaseData> results = new HashMap<Integer, BaseData>();
	private TaskManager tm;
	private Account me;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		TestEnv.signIn(PARENT, PASSWORD);
		me = SchoolApp.getInstance().getDataSource().getDefaultAccount();
		tm = SchoolApp.getInstance().getTaskManager();
		tm.registerDataListener((what, data, ok) -> {
			if (ok) {
				results.put(what, data);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends BaseData> T await(int what) {
		waitFor(() -> results.containsKey(what));
		return (T) results.remove(what);
	}

	@Test
	public void schoolNewsListMoreAndDetail() {
		tm.getSchoolNewsList(me.getUserId(), me.getClassId());
		// Code 48 answers the first news page. The asserts expect two items with the newest one
		// first.
		ListSchoolNewResult list = await(48);
		assertEquals(2, list.getCount());
		SchoolNews newest = list.getSchoolNews().get(0);
		assertEquals("运动会安排", newest.getTitle());
		// Asks for news older than the newest item's id, so the more page (code 49) holds only the
		// one remaining item.
		tm.getSchoolNewsListMore(me.getUserId(), me.getClassId(), newest.getId());
		ListSchoolNewResult more = await(49);
		assertEquals("开学通知", more.getSchoolNews().get(0).getTitle());
		assertEquals(1, more.getCount());
		tm.getSchoolNewsDetail(me.getUserId(), newest.getId());
		SchoolNews detail = await(50);
		assertTrue(detail.getContent().contains("运动会"));
	}

	@Test
	public void signInRecordsOfThisMonth() {
		// The current month as six digits, year then month. A record's date has its dashes removed
		// before it is compared with this.
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		tm.getSignInRecords(month);
		ListSignInResult r = await(77);
		assertTrue(r.getSignInRecords().size() > 0);
		assertTrue(r.getSignInRecords().get(0).date.replace("-", "").startsWith(month));
	}

	@Test
	public void communityPostAndComment() {
		// Each step waits for its own code (67 write, 61 list, 66 add comment, 64 comments), so
		// the list read after the write already has the new post at index 0.
		tm.writeShuoShuo("今天的作业完成了");
		await(67);
		tm.getShuoShuoList(me.getId());
		ShuoShuo post = ((ShuoShuo.ListShuoShuoResult) await(61)).getShuoShuos().get(0);
		assertEquals("今天的作业完成了", post.message);
		tm.addShuoShuoComment(me.getId(), post.id, "很棒");
		await(66);
		tm.getShuoShuoComments(post.id);
		ListCommentResult_sq comments = await(64);
		assertEquals("很棒", comments.getComments().get(0).text);
		assertEquals("李明", comments.getComments().get(0).user.name);
	}
}
