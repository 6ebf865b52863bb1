/*
 * Shows one message box or one message category as a month-filtered list, using a local store as
 * the list's source and the network as the way to refresh it. onCreate wires the views, reads box,
 * type and request type from the launching Intent, and loads the selected month from the local
 * store. If the network is available, it then marks the list as refreshing and syncs when nothing
 * was stored. Network results come back through onUpdate by task id: a first page, refresh or next
 * page is written to the local store by SaveTask, which then reloads the list with LoadTask, while
 * search results go straight into a separate adapter. mSmsBox and mSmsType are set once in
 * handleIntent and decide the title, the request sent, the delete action and the menu, and
 * mLoadTask, mSaveTask and mFirstLoadTask each keep at most one unfinished task by cancelling the
 * older one first.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.ListSmsResult;
import com.ralsarex.mobile72.qh.data.LocalSmsMeta;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.Sms;
import com.ralsarex.mobile72.qh.data.SmsCount;
import com.ralsarex.mobile72.qh.data.adapter.SmsListAdapter;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.task.network.GetSmsTask;
import com.ralsarex.mobile72.qh.utils.DateUtils;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.SmsCountUtils;
import com.ralsarex.mobile72.qh.utils.UIUtilities;
import com.ralsarex.mobile72.qh.widget.CustomDialog;
import com.ralsarex.mobile72.qh.widget.MonthPickerDialog;
import com.ralsarex.mobile72.qh.widget.PullToRefreshBase;
import com.ralsarex.mobile72.qh.widget.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;

/**
 * The fields below are shared between the UI thread and the AsyncTask subclasses, which read
 * mSmsBox, mSmsType and mMonth at the moment their background work runs, so changing these while a
 * task is pending changes what that task queries or stores.
 */
public class SmsBoxActivity extends SchoolActivity {

    private static final String TAG = "SmsBoxActivity";

    /**
     * Marks a launch that is keyed by box alone, in which case handleIntent picks the title from
     * mSmsBox instead of from mSmsType.
     */
    private static final int NO_TYPE = -1;
    /**
     * Keys of the three int extras that handleIntent reads back; Bundle.getInt yields 0 for any
     * key that is absent.
     */
    private static final String EXTRAS_SMS_TYPE = "extras_sms_type";
    private static final String EXTRAS_SMS_BOX = "extras_sms_box";
    private static final String EXTRAS_SMS_REQUEST_TYPE = "extras_sms_request_type";

    /**
     * Category of the listed messages, or NO_TYPE; it picks the title, the compose type, the
     * delete confirmation and the local query filter.
     */
    private int mSmsType;
    /**
     * Box number 1 to 7; each case in syncFromNetwork, syncMoreFromNetwork and queryFromNetwork
     * maps one box to one task manager call.
     */
    private int mSmsBox;
    /**
     * Forwarded only to the requests for boxes 1 and 2; the single-argument getIntent always sets
     * it to 2.
     */
    private int mSmsRequestType;

    private Context mContext;

    private TextView mMonthView;
    private View mView;
    private MonthPickerDialog mDialog;
    private ImageView mSearch_icon;
    private View mSearchView;
    private PullToRefreshListView mList;
    private TextView mEmpty;
    /**
     * Month in the request format, keyed to the current month by init and replaced only when the
     * picker yields a different value; it is the month for every local query, save and network
     * request.
     */
    private String mMonth;
    private SmsListAdapter mAdapter;
    private View mProgressBar;

    private View mSearchLayout;
    private EditText mSearchEdit;
    private View mSearchEmpty;
    private String mQueryKey;
    /**
     * Latest full or next-page result, kept only so onSucced and onMoreSucced can read its count
     * and list.
     */
    private ListSmsResult mResult;
    private SmsListAdapter mQueryAdapter;
    private ListView mSearchList;
    private View mPullView;
    private View mMonthLayout;

    /**
     * Each of these three is cancelled if still unfinished before a replacement is started, so
     * stale local reads or writes never reach the adapter.
     */
    private AsyncTask<Void, Void, List<LocalSmsMeta>> mLoadTask;
    private AsyncTask<Void, Void, Boolean> mSaveTask;
    private AsyncTask<Void, Void, List<LocalSmsMeta>> mFirstLoadTask;
    private String account_name;

    /**
     * False for boxes 2 and 5 and true for every other box once handleIntent has run;
     * onCreateOptionsMenu uses it to decide whether to add the mark-as-read item.
     */
    private boolean show_Sms_Readed_Menu = false;
    
    /**
     * Only replaced when it is null or not running, so at most one count update runs at a time.
     */
    private updateSmsCountdelta smscounttask;


    /**
     * Written by the long-press handler and read later by the dialog's confirm button, so the id
     * sent is the one from the most recent long press.
     */
    private long msgid; // 删除的 msgid

    /**
     * Menu item id checked in onOptionsItemSelected.
     */
    static final int MSG_ID_SMS_READED = 2;

    /**
     * Opens a box without a category: type is NO_TYPE and the request type is fixed at 2.
     */
    public static Intent getIntent(Context from, int smsBox) {
        Intent intent = new Intent(from, SmsBoxActivity.class);
        intent.putExtra(EXTRAS_SMS_TYPE, NO_TYPE);
        intent.putExtra(EXTRAS_SMS_BOX, smsBox);
        intent.putExtra(EXTRAS_SMS_REQUEST_TYPE, 2);
        return intent;
    }

    /**
     * Opens a box filtered by category; all three values are passed through to handleIntent
     * unchanged.
     */
    public static Intent getIntent(Context from, int smsType, int smsBox, int smsRequestType) {
        Intent intent = new Intent(from, SmsBoxActivity.class);
        intent.putExtra(EXTRAS_SMS_TYPE, smsType);
        intent.putExtra(EXTRAS_SMS_BOX, smsBox);
        intent.putExtra(EXTRAS_SMS_REQUEST_TYPE, smsRequestType);
        return intent;
    }

    /**
     * Handler for the right-hand title button that handleIntent installs for parents in box 2 and
     * for teachers in the homework, score, comment and notice categories.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendToWriteSmsActivity();
        }
    };

    /**
     * Parents always compose with type 8; teachers compose with the current category, except in
     * boxes 4 and 5 where the type is forced to 1. A user who is neither parent nor teacher gets
     * no screen.
     */
    private void sendToWriteSmsActivity() {
        if (isParent()) {
            startActivity(WriteSmsActivity.getNewSmsIntent(this, 8, null));
        } else if (isTeacher()) {
            int smsType = mSmsType;
            if (mSmsBox == 4 || mSmsBox == 5) {
                // 教师收件箱和发件箱统一使用类型 1
                smsType = 1;
            }
            startActivity(WriteSmsActivity.getNewSmsIntent(this, smsType, null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before handleIntent because handleIntent changes views that init looks up,
        // and handleIntent must run before firstLoad because the load task reads mSmsBox and
        // mSmsType.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sms_box);
        mContext = this;
        init();
        handleIntent();
        firstLoad();
        // Long-press delete is enabled only for boxes 7, 4 and 5 and for categories 3, 4, 10 and
        // 2; other lists keep the default long-press behavior.
        if(mSmsBox == 7||mSmsBox == 4
        	||mSmsBox == 5
        	||mSmsType == 3
			||mSmsType == 4
			||mSmsType == 10
			||mSmsType == 2) {
			deleteSms();
		}
    }

	/**
	 * Installs a long-press listener on the inner ListView that asks for confirmation and then
	 * sends a delete request for the pressed message. The message text and the delete call are
	 * chosen with the same precedence, box first and category second. For example, box 4 with type
	 * 3 shows the inbox message and sends the inbox delete, not the comment one.
	 */
	private void deleteSms(){
		mList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LocalSmsMeta item = (LocalSmsMeta) parent.getAdapter().getItem(position);
				// The item's type is overwritten with the screen's category, the same as in the
				// click handler.
				item.setType(mSmsType);
				msgid = item.getId();
				final CustomDialog customDialog = new CustomDialog(mContext);
				customDialog.setTitle("删除");
				if (mSmsBox == 7) {
					customDialog.setMessage("确定删除平安短信吗？");
				} else if (mSmsBox == 4) {
					customDialog.setMessage("确定删除收件箱的信息吗？");
				} else if (mSmsBox == 5) {
					customDialog.setMessage("确定删除发件箱的信息吗？");
				} else if (mSmsType == 3) {
					customDialog.setMessage("确定删除学生评语吗？");
				} else if (mSmsType == 4) {
					customDialog.setMessage("确定删除考试成绩吗？");
				} else if (mSmsType == 10) {
					customDialog.setMessage("确定删除家庭作业吗？");
				} else if (mSmsType == 2) {
					customDialog.setMessage("确定删除通知公告吗？");
				}
				// The id is sent as a decimal string; the list is not changed here, because
				// onUpdate re-syncs when ids 238, 240 or 241 report success.
				customDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						customDialog.dismiss();
						if (mSmsBox == 7) {
							getTaskManager().getDeleteSafeSmsTask(msgid + "");// 删除平安短信
						} else if (mSmsBox == 4) {
							getTaskManager().getDeleteJSINBOXSmsTask(msgid + "");// 教师收件箱删除
						} else if (mSmsBox == 5) {
							getTaskManager().getDeleteJSOutBOXSmsTask(msgid + "");// 教师发件箱删除
						} else if ((mSmsType == 3)
								|| (mSmsType == 4)
								|| (mSmsType == 10)
								|| (mSmsType == 2)) {
							// Categories 3, 4, 10 and 2 are deleted from the teacher's outbox for
							// teachers and from the inbox for parents; for any other role the
							// confirm button only closes the dialog.
							if (isTeacher()) {
								getTaskManager().getDeleteJSOutBOXSmsTask(msgid + "");// 教师发件箱删除
							} else if (isParent()) {
								getTaskManager().getDeleteJSINBOXSmsTask(msgid + "");// 家长收件箱删除
							}
						}
					}
				});
				customDialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						customDialog.dismiss();
					}
				});
				customDialog.show();
				// Returning true consumes the long press, so the item's normal click does not also
				// open the detail screen.
				return true;
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any running GetSmsTask when the screen is destroyed.
        getTaskManager().stopTask(GetSmsTask.class);
    }

    /**
     * Shared by the main list and the search list. It marks the tapped message as read locally by
     * storing a notice row keyed by account name and message id, redraws the main list so the read
     * state shows, and opens the detail screen with the item and the box.
     */
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DataSource mds = getDataSource();
            LocalSmsMeta item = ((LocalSmsMeta) parent.getAdapter().getItem(position));
            item.setType(mSmsType);
            
            ContentValues cv = new ContentValues();
            // Key format is account name, underscore, message id; for example, account "abc" and
            // id 42 give "abc_42".
            cv.put("smsid", getAccount().getAccountName() + "_"
                    + Long.toString(item.getId()));
            
            mds.replaceSMSNotice(cv);
            // An item with a receiver counts as sent; otherwise, an item with a sender counts as
            // received; with both empty, the default of sent is kept.
            boolean isFirstSend = true;
            String receiverName = item.getReceiver();
            String senderName = item.getSender();
            if (!TextUtils.isEmpty(receiverName)) {
                // 发件
                isFirstSend = true;
            } else if (!TextUtils.isEmpty(senderName)) {
                // 收件
                isFirstSend = false;
            }

            if (!isFirstSend) {
                mds.getSMSNoticeCount(SchoolApp.getInstance().getAccountManager().getAccount()
                        .getAccountName()
                        + "_" + Long.toString(item.getId()));
            }
            
            mAdapter.notifyDataSetChanged();
        
            startActivity(SmsDetailActivity.getIntent(SmsBoxActivity.this, item, mSmsBox));
        }
    };

    /**
     * Walks the list with the same sent or received rule as the click handler and asks the local
     * store about each received message's notice key.
     */
    private void checkUnread(List<LocalSmsMeta> data) {
        int read = 0;
        DataSource mds = SchoolApp.getInstance().getDataSource();
        // 两者都为空时沿用上一条的判断结果
        boolean isFirstSend = true;
        // Because isFirstSend is declared outside the loop, an item with neither receiver nor
        // sender inherits the previous item's result; for receiver "A", then both empty, then
        // sender "B", the middle item counts as sent.
        for (LocalSmsMeta info : data) {
            String receiverName = info.getReceiver();
            String senderName = info.getSender();
            if (!TextUtils.isEmpty(receiverName)) {
                // 发件
                isFirstSend = true;
            } else if (!TextUtils.isEmpty(senderName)) {
                // 收件
                isFirstSend = false;
            }
            if (!isFirstSend) {
                if(mds.getSMSNoticeCount(SchoolApp.getInstance().getAccountManager().getAccount()
                    .getAccountName()
                    + "_" + Long.toString(info.getId())))read++;
            }

        }
    }

    /**
     * Opens the month picker; its date watcher in init decides whether anything reloads.
     */
    private View.OnClickListener mOnClickMonth = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDialog.show();
        }
    };

    private View.OnClickListener mOnClickSearch = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToSearchMode();
        }
    };

    /**
     * Unlike the keyboard search action, this sends the query even when the search text is empty,
     * then hides the keyboard.
     */
    private View.OnClickListener mOnClickSearchIcon = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mQueryKey = mSearchEdit.getEditableText().toString();
            queryFromNetwork();
            hideKeyboard(mSearchEdit.getWindowToken());
        }
    };

    /**
     * In search mode, Back returns to the normal list and is consumed; otherwise, it gets the
     * default handling, which can close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSearchMode()) {
                switchToNormalMode();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    /**
     * Looks up the views and attaches every listener. It also sets mMonth to the current month, so
     * the first local load and sync use that month.
     */
    private void init() {
        mMonth = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());

        mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mList.setOnItemClickListener(mOnItemClick);
        // Pulling down refreshes the month from the start, and pulling up asks for older messages
        // after the last one shown.
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                syncFromNetwork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                syncMoreFromNetwork();
            }
        });
        mAdapter = new SmsListAdapter(this);
        mList.setAdapter(mAdapter);

        mProgressBar = findViewById(R.id.progress_container);
        mEmpty = (TextView) findViewById(android.R.id.empty);
        mEmpty.setText(R.string.no_sms);

        mMonthView = (TextView) findViewById(R.id.sms_month);
        mView = (View) findViewById(R.id.sms_month_layout);
        // The label uses the display format, while mMonth keeps the request format of the same
        // month.
        mMonthView.setText(DateUtils.getSmsMonthShowFormat(Calendar.getInstance()));
        mView.setOnClickListener(mOnClickMonth);

        mSearchView = (View) findViewById(R.id.sms_search);
        mSearchView.setOnClickListener(mOnClickSearch);

        mDialog = new MonthPickerDialog(this, true);
        mDialog.setDateWatcher(new MonthPickerDialog.DateWatcher() {

            @Override
            public void onDateChanged(Calendar c) {
                String m = DateUtils.getSmsMonthRequestFormat(c);
                // Picking the month that is already selected triggers no reload.
                if (!m.equals(mMonth)) {
                    mMonth = m;
                    onMonthChanged(c);
                }
            }
        });
        mSearch_icon=(ImageView) findViewById(R.id.search_icon);
        mSearch_icon.setOnClickListener(mOnClickSearchIcon);
        
        mSearchEdit = (EditText) findViewById(R.id.sms_search_key);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text runs a query; returning
                // false otherwise lets the editor handle the action itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mQueryKey = mSearchEdit.getEditableText().toString();
                    if (!TextUtils.isEmpty(mQueryKey)) {
                        queryFromNetwork();
                        hideKeyboard(mSearchEdit.getWindowToken());
                        return true;
                    }

                }
                return false;
            }
        });

        mSearchLayout = findViewById(R.id.sms_search_list_layout);
        mSearchEmpty = findViewById(R.id.sms_search_empty);
        mSearchList = (ListView) findViewById(R.id.sms_search_list);
        // Taps on search results go through the same handler, so they are also marked read,
        // although the handler refreshes only the main adapter.
        mSearchList.setOnItemClickListener(mOnItemClick);
        mQueryAdapter = new SmsListAdapter(this);
        mSearchList.setAdapter(mQueryAdapter);

        mPullView = findViewById(R.id.base_pull_load_list_layout);
        // Same view as mView, looked up again by the same id; the mode switches and handleIntent
        // hide and show it through this field.
        mMonthLayout = findViewById(R.id.sms_month_layout);
    }

    /**
     * Search mode is inferred from the search field's visibility, so both mode switches must
     * change that visibility.
     */
    private boolean isSearchMode() {
        return mSearchEdit.getVisibility() == View.VISIBLE;
    }

    /**
     * Swaps the pull list, search entry and month row for the search field, its list and the
     * search icon. The empty-results hint stays hidden until a query result arrives, and earlier
     * results in mQueryAdapter are kept.
     */
    private void switchToSearchMode() {
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEdit.setVisibility(View.VISIBLE);
        mSearchList.setVisibility(View.VISIBLE);
        mSearchEmpty.setVisibility(View.GONE);

        mPullView.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMonthLayout.setVisibility(View.GONE);
        
        mSearch_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the normal list and clears the search text. The month row comes back for every box
     * except 6 and 3, whose title setup hides it.
     */
    private void switchToNormalMode() {
        mSearchLayout.setVisibility(View.GONE);
        mSearchEdit.setVisibility(View.GONE);
        mSearchEdit.setText("");

        mPullView.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
        
        mSearch_icon.setVisibility(View.GONE);
        // 收藏箱不显示月份
        if(mSmsBox == 6 || mSmsBox == 3){
    		
    	} else {
    		mMonthLayout.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Reloads the local store first so the stored month shows at once, then requests the same
     * month from the network.
     */
    private void onMonthChanged(Calendar c) {
        mMonthView.setText(DateUtils.getSmsMonthShowFormat(c));
        loadLocalSms();
        syncFromNetwork();
    }

    /**
     * Reads the three extras and sets the title and, for some roles, the right-hand button. With
     * no extras, the screen is finished and the fields keep their default of 0.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            L.e(this, "intent extras is null");
            finish();
        } else {
            mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
            mSmsBox = extras.getInt(EXTRAS_SMS_BOX);
            mSmsRequestType = extras.getInt(EXTRAS_SMS_REQUEST_TYPE);

            // The category decides first; only NO_TYPE and type 1 fall back to the box. Teachers
            // get a different title and a compose button for categories 10, 4, 3 and 2, while
            // parents get only the title.
            switch (mSmsType) {
                case NO_TYPE:
                    switch (mSmsBox) {
                        case 1:
                            if (isTeacher()) {
                                setTitle(R.string.parent_reply);
                            }
                            break;
                        case 2:
                            if (isParent()) {
                                setTitle(R.string.contact_teacher);
                                setRightTextButton(getString(R.string.sms_bt_p_reply), mOnClick);
                            }
                            break;
                        case 3:
                            setTitle(R.string.favbox);
                            // The favorites box has no month selector, so the month row is hidden
                            // here and kept hidden by switchToNormalMode.
                            mMonthLayout.setVisibility(View.GONE);
                            break;
                        case 7:
                            setTitle(R.string.pingan_sms);
                            break;
                    }
                    break;
                case 10:
                    setTitle(R.string.homework);
                    if (isTeacher()) {
                        setTitle(R.string.homework_t);
                        setRightTextButton(getString(R.string.sms_bt_homework), mOnClick);
                    }
                    break;
                case 4:
                    setTitle(R.string.exam_scores);
                    if (isTeacher()) {
                        setTitle(R.string.exam_scores_t);
                        setRightTextButton(getString(R.string.sms_bt_grade), mOnClick);
                    }
                    break;
                case 3:
                    setTitle(R.string.student_comment);
                    if (isTeacher()) {
                        setTitle(R.string.student_comment_t);
                        setRightTextButton(getString(R.string.sms_bt_comment), mOnClick);
                    }
                    break;
                case 2:
                    setTitle(R.string.notice);
                    if (isTeacher()) {
                        setTitle(R.string.notice_t);
                        setRightTextButton(getString(R.string.sms_bt_notice), mOnClick);
                    }
                    break;
                case 1:
                    if (mSmsBox == 4) {
                        setTitle(R.string.job_box_r);
                        setRightTextButton(getString(R.string.new_sms), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivity(WriteSmsActivity.getNewSmsIntent(
                                        SmsBoxActivity.this, mSmsType, null));
                            }
                        });
                    } else if (mSmsBox == 5) {
                        setTitle(R.string.job_box_s);
                        setRightTextButton(getString(R.string.new_sms), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivity(WriteSmsActivity.getNewSmsIntent(
                                        SmsBoxActivity.this, mSmsType, null));
                            }
                        });
                    } else if (mSmsBox == 6) {
                        setTitle(R.string.favbox);
                        mMonthLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }
            //判断那一种状态下 要显示 menu 按钮
            if(mSmsBox==2||mSmsBox==5){
            	show_Sms_Readed_Menu=false;
            	}
            else{
            	show_Sms_Readed_Menu=true;
            }
        }
        
    }

    /**
     * Cancels any unfinished first load before starting a new one.
     */
    private void firstLoad() {
        if (mFirstLoadTask != null && mFirstLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mFirstLoadTask.cancel(true);
        }
        mFirstLoadTask = new FirstLoadTask();
        mFirstLoadTask.execute();
    }

    /**
     * Reads the stored messages for the account, box, month and category on a background thread,
     * while the spinner replaces the list. Afterwards, it fills the adapter and either starts a
     * sync or, with no network, shows the empty text if nothing was stored.
     */
    private class FirstLoadTask extends AsyncTask<Void, Void, List<LocalSmsMeta>> {

        @Override
        protected List<LocalSmsMeta> doInBackground(Void... params) {
            List<LocalSmsMeta> data = getDataSource().getSms(getAccountName(), mSmsBox, mMonth,
                    mSmsType);
            return data;
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(List<LocalSmsMeta> result) {
            // Results of a cancelled load are never applied to the list.
            if (!this.isCancelled()) {

                mList.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                mAdapter.add(result);
                checkUnread(result);
                if (!isShouldSync()) {
                    // The empty text is shown only when no sync was started; with a sync pending,
                    // onUpdate decides emptiness after the request ends.
                    showEmpty(mAdapter.isEmpty());
                }
            }
        }

    };

    /**
     * Returns true whenever the network is available. In that case it shows the pull indicator and
     * calls syncFromNetwork only when the adapter is empty, so stored data alone does not trigger
     * a request from this method.
     */
    private boolean isShouldSync() {
        if (shouldSync() && isNetworkAvailable()) {
            mList.setRefreshing();
            if (mAdapter.isEmpty()) {
                syncFromNetwork();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always true, so the sync decision in isShouldSync rests on network availability alone.
     */
    private boolean shouldSync() {
        return true;
    }

    /**
     * Sends the full-month request for the current box; boxes 1 and 2 also pass mSmsRequestType.
     * The reply arrives in onUpdate under ids 4 to 9 or 15.
     */
    private void syncFromNetwork() {
        L.d(this, "syncFromNetwork");
        showProgressIfNeed();
        switch (mSmsBox) {
            case 1:
                getTaskManager().getHSInbox(mSmsRequestType, mMonth);
                break;
            case 2:
                getTaskManager().getHSOutbox(mSmsRequestType, mMonth);
                break;
            case 3:
                getTaskManager().getHSFavbox(mMonth);
                break;
            case 4:
                getTaskManager().getJSInbox(mMonth);
                break;
            case 5:
                getTaskManager().getJSOutbox(mMonth);
                break;
            case 6:
                getTaskManager().getJSFavbox(mMonth);
                break;
            case 7:
                getTaskManager().getPAInbox(mMonth);
            default:
                break;
        }
    }

    /**
     * The spinner replaces the list only when nothing is shown, so a pull refresh over existing
     * messages keeps the list visible.
     */
    private void showProgressIfNeed() {
        if (mAdapter.isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes showProgressIfNeed and stops the pull indicator, whatever the request's outcome.
     */
    private void onSyncEnd() {
        if (mList.getVisibility() != View.VISIBLE) {
            mList.setVisibility(View.VISIBLE);
        }
        mList.onRefreshComplete();
        if (mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mList.getVisibility() != View.VISIBLE) {
            mList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the next page of the same month, using the id of the last message in the adapter as
     * the cursor; replies arrive under ids 16 to 22.
     */
    private void syncMoreFromNetwork() {
        L.d(this, "syncMoreFromNetwork");
        switch (mSmsBox) {
            case 1:
                getTaskManager().getHSInboxMore(mSmsRequestType, mMonth, getMinSmsId());
                break;
            case 2:
                getTaskManager().getHSOutboxMore(mSmsRequestType, mMonth, getMinSmsId());
                break;
            case 3:
                getTaskManager().getHSFavboxMore(mMonth, getMinSmsId());
                break;
            case 4:
                getTaskManager().getJSInboxMore(mMonth, getMinSmsId());
                break;
            case 5:
                getTaskManager().getJSOutboxMore(mMonth, getMinSmsId());
                break;
            case 6:
                getTaskManager().getJSFavboxMore(mMonth, getMinSmsId());
                break;
            case 7:
                getTaskManager().getPAInboxMore(mMonth, getMinSmsId());
                break;
            default:
                break;
        }
    }

    /**
     * Searches the selected month of the current box with the current text; replies arrive under
     * ids 23 to 29 and fill only the search list.
     */
    private void queryFromNetwork() {
        L.d(this, "queryFromNetwork");
        switch (mSmsBox) {
            case 1:
                getTaskManager().queryHSInbox(mSmsRequestType, mMonth, getQueryString());
                break;
            case 2:
                getTaskManager().queryHSOutbox(mSmsRequestType, mMonth, getQueryString());
                break;
            case 3:
                getTaskManager().queryHSFavbox(mMonth, getQueryString());
                break;
            case 4:
                getTaskManager().queryJSInbox(mMonth, getQueryString());
                break;
            case 5:
                getTaskManager().queryJSOutbox(mMonth, getQueryString());
                break;
            case 6:
                getTaskManager().queryJSFavbox(mMonth, getQueryString());
                break;
            case 7:
                getTaskManager().queryPAInbox(mMonth, getQueryString());
            default:
                break;
        }
    }

    /**
     * Cursor for the next page: the adapter's last message id, or 0 before the adapter exists.
     */
    private long getMinSmsId() {
        return mAdapter != null ? mAdapter.getLastSmsId() : 0;
    }

    private String getQueryString() {
        return mQueryKey;
    }

    private void showEmpty(boolean show) {
        mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Routes task results by id. Full syncs end the loading state and, on failure, show the empty
     * text if nothing is listed. Next-page requests only stop the pull indicator, and queries
     * touch only the search list. Ids 238, 240 and 241 follow deletes by re-syncing and showing
     * the server's summary.
     */
    @Override
    public void onUpdate(int taskId, BaseData result, boolean success) {

        if (taskId == 4 || taskId == 5 || taskId == 8 || taskId == 6
                || taskId == 7 || taskId == 9 || taskId == 15) {
            onSyncEnd();

            if (!success) {
                showEmpty(mAdapter.isEmpty());
                L.e(this, "onRequestFail");
                onRequestFail(result);
            } else {
                onSucced(result);
            }
        } else if (taskId == 16 || taskId == 17 || taskId == 20 || taskId == 18
                || taskId == 19 || taskId == 22 || taskId == 21) {
            mList.onRefreshComplete();
            if (!success) {
                L.e(this, "onRequestMoreFail");
                onRequestFail(result);

            } else {
                onMoreSucced(result);
            }
        } else if (taskId == 23 || taskId == 24 || taskId == 27 || taskId == 25
                || taskId == 26 || taskId == 28 || taskId == 29) {
            if (!success) {
                L.e(this, "onRequestQueryFail");
                onRequestFail(result);
            } else {
                onQuerySucced(result);
            }

        } else if (taskId == 238) {
            if (success && result instanceof Result) {
                syncFromNetwork();
                Result re = (Result) result;
                UIUtilities.showToast(mContext, re.getSummary());
    			
    			// 删除本地的 安全短信的数量
    			account_name = getAccount().getAccountName();
				int safe_l = SchoolApp.getInstance().getPreferencesService().getSafeNum(account_name);
				Log.e(TAG, "本地 ： " + account_name + "  - " + safe_l);

				// The prefix decrement stores one less than the saved value; for example, a stored
				// 3 is saved as 2.
				SchoolApp.getInstance().getPreferencesService().saveSafeNum(account_name, --safe_l);
            }
            
        } else if (taskId == 240 || taskId == 241) {
            if (success && result instanceof Result) {
                syncFromNetwork();
                Result re = (Result) result;
    			UIUtilities.showToast(mContext, re.getSummary());
            }
        }
    }

    /**
     * A full page of 25 means there may be more, so pull-up is enabled; a shorter page leaves the
     * mode as it was. The page replaces the month's stored data because append is false.
     */
    private void onSucced(BaseData result) {
        L.d(this, "onSucced");
        mResult = (ListSmsResult) result;
        if (mResult.getCount() == 25) {
            mList.setMode(PullToRefreshBase.Mode.BOTH);
            mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        }

        saveSmsToLocal(mResult.getSmsList(), false);
    }

    private void onMoreSucced(BaseData result) {
        L.d(this, "onMoreSucced");

        mResult = (ListSmsResult) result;
        // A short page means there are no older messages, so pull-up is turned off; the page is
        // appended to what is already stored.
        if (mResult.getCount() < 25) {
            mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        saveSmsToLocal(mResult.getSmsList(), true);
    }

    /**
     * Adds the found messages to the search adapter and shows the no-result hint when that adapter
     * is still empty.
     */
    private void onQuerySucced(BaseData result) {
        L.d(this, "onQuerySucced");

        ListSmsResult qResult = (ListSmsResult) result;
        mQueryAdapter.addSearchData(qResult.getSmsList());
        if (mQueryAdapter.getCount() == 0) {
            mSearchEmpty.setVisibility(View.VISIBLE);
        } else {
            mSearchEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any unfinished reload so only the newest local read reaches the adapter.
     */
    private void loadLocalSms() {
        L.d(this, "loadLocalSms");
        if (mLoadTask != null && mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLoadTask.cancel(true);
        }
        mLoadTask = new LoadTask();
        mLoadTask.execute();
    }

    /**
     * A cancelled earlier save skips its reload, so only the newest save refreshes the list.
     */
    private void saveSmsToLocal(List<Sms> data, boolean append) {
        L.d(this, "saveSmsToLocal");
        if (mSaveTask != null && mSaveTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSaveTask.cancel(true);
        }
        mSaveTask = new SaveTask(data, append);
        mSaveTask.execute();
    }

    /**
     * Same local query as FirstLoadTask but without the spinner. The empty text follows the size
     * of the stored result, and the read check runs only when messages were found.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<LocalSmsMeta>> {

        @Override
        protected List<LocalSmsMeta> doInBackground(Void... params) {
            List<LocalSmsMeta> data = getDataSource().getSms(getAccountName(), mSmsBox, mMonth,
                    mSmsType);
            return data;
        }

        @Override
        protected void onPostExecute(List<LocalSmsMeta> result) {
            if (!this.isCancelled()) {
                mAdapter.add(result, false);

                if (result.size() == 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                } else {
                    mEmpty.setVisibility(View.GONE);
                    checkUnread(result);
                }

            }
        }

    };

    /**
     * Writes a network page into the local store for the current account, box, category and month,
     * then, only when the insert reports success, reloads from the store. The list therefore
     * always shows stored data rather than the raw network reply.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private List<Sms> mData;
        private boolean mAppend;

        public SaveTask(List<Sms> data, boolean append) {
            mData = data;
            mAppend = append;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return getDataSource().insertSms(getAccountName(), mSmsBox, mSmsType, mMonth, mData,
                    mAppend);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!this.isCancelled()) {
                if (result) {
                    loadLocalSms();
                }
            }
        }

    }

    /**
     * Adds the mark-as-read item only when show_Sms_Readed_Menu is set; returning true lets the
     * menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    	if(show_Sms_Readed_Menu){
    		menu.add(Menu.NONE, MSG_ID_SMS_READED,  Menu.NONE, R.string.sms_readed);
    	}
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
    	switch (item.getItemId()) {
    	case MSG_ID_SMS_READED:
    		new smsReadedtask().execute();
    		break;
    	}
    	return true;
    }
    
    /**
     * Marks every message currently in the main adapter as read by writing its notice key, the
     * same key the click handler writes. It returns false and leaves the list alone when the
     * adapter has no data; otherwise, the list is redrawn.
     */
    private class smsReadedtask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            List<LocalSmsMeta> sms = mAdapter.getData();
            if (sms != null) {
                DataSource mDS = getDataSource();
                for (LocalSmsMeta s : sms) {
                    ContentValues cv = new ContentValues();
                    cv.put("smsid", getAccount().getAccountName() + "_"
                            + Long.toString(s.getId()));
                    mDS.replaceSMSNotice(cv);
                }
            } else {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(result){
            	mAdapter.notifyDataSetChanged();
            	}
        }
    }
    
    //更新短信数 的时候 用最新的数据更新本地的数据
    
    void updateSmsCountdelta(){
    	
    	// A new count update starts when there is none or the previous one is pending or finished;
    	// a running one is left to finish.
    	if(smscounttask==null||smscounttask.getStatus()!=AsyncTask.Status.RUNNING){
    		smscounttask=new updateSmsCountdelta();
    		smscounttask.execute();
    	}
    	
    }
    
    /**
     * Brings the stored baseline of message counts for the current calendar month up to date with
     * the latest counts. For parents, it moves the count of the current category to the latest
     * value and adds compare's result for that category to the home-message count. For teachers,
     * it copies the latest home-message count in box 1 and the job-message count in box 4. The
     * baseline is then saved back, and the outcome is reported to the task manager as id 60.
     */
    private class updateSmsCountdelta extends AsyncTask<Void, Void, Void>{

    	private boolean mFailed = false;

    	@Override
    	protected Void doInBackground(Void... params) {
    		try {
    			
    			// Both counts use today's month, not the month selected in the picker.
    			SmsCount old_sc = SmsCountUtils.getinstance(getApplicationContext()).getCountOld(getAccountName(), DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
    			SmsCount lasted_sc = SmsCountUtils.getinstance(getApplicationContext()).getCountLasted(getAccountName(), DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));

    			if(isParent()){
    				int readedcount=0; 
    				switch (mSmsType) {
    				case 3:
    					
    					readedcount=SmsCountUtils.compare(old_sc.getRemark_count(), lasted_sc.getRemark_count());
    					
    					old_sc.setRemark_count(lasted_sc.getRemark_count());
    					break;
    					
    				case 4:
    					readedcount=SmsCountUtils.compare(old_sc.getScore_count(), lasted_sc.getScore_count());
    					
    					old_sc.setScore_count(lasted_sc.getScore_count());
    					break;
    				case 10:
    					
    					readedcount=SmsCountUtils.compare(old_sc.getHomework_count(), lasted_sc.getHomework_count());
    					old_sc.setHomework_count(lasted_sc.getHomework_count());
    					break;
    					
    				case 2:
    					readedcount=SmsCountUtils.compare(old_sc.getNotice_count(), lasted_sc.getNotice_count());
    					
    					old_sc.setNotice_count(lasted_sc.getNotice_count());
    					break;
    				case 7:
    					readedcount=SmsCountUtils.compare(old_sc.getSafemsg_count(), lasted_sc.getSafemsg_count());
    					
    					old_sc.setSafemsg_count(lasted_sc.getSafemsg_count());
    					
    					Log.e(TAG,"lasted.getSafemsg_count() : "+lasted_sc.getSafemsg_count());
    					Log.e(TAG,"readedcount : "+readedcount);
    					
    					break;

    				default:
    					break;
    				}
    				
    				// Runs for every parent category; a category not listed above leaves
    				// readedcount at 0, so the home-message count is saved unchanged.
    				old_sc.setHomemsg_count(old_sc.getHomemsg_count()+readedcount);
    			}else if(isTeacher()){
    				
    				switch (mSmsBox) {
					case 1:
						old_sc.setHomemsg_count(lasted_sc.getHomemsg_count());
						break;
					case 4:
						old_sc.setJobmsg_count(lasted_sc.getJobmsg_count());
						break;

					default:
						break;
					}
    				
    			}
    			SmsCountUtils.getinstance(getApplicationContext()).setCountOld(false, getAccountName(), DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()), old_sc);
    			
			} catch (Exception e) {
				// Any exception skips the save of the baseline and is reported as a failure when
				// the task ends.
				Log.e(TAG, "updateSmsCountdelta failed", e);
				mFailed = true;
			}
    		
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		// This reports task id 60 as failed when the background work threw.
    		getTaskManager().updateResult(this, 60, null, !mFailed);
    	}

    	
    }
}
