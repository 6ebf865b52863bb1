/*
 * Lets the user type a comment on one discuss, identified by the id passed in the intent, and
 * sends it through the task manager while a progress dialog is shown. When the add-comment task
 * (what 44) reports success, the text is returned to the caller with RESULT_OK and the activity
 * finishes. On failure the dialog is dismissed and the activity stays open for another try.
 * Cancelling the dialog stops AddDiscussCommentTask.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.AddDiscussCommentTask;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

public class DiscussWriteCommentActivity extends SchoolActivity {


    private static final String TAG = DiscussWriteCommentActivity.class.getSimpleName();

    private static final String EXTRAS_ID = "extras_id";
    /**
     * Public so the caller can read the sent comment text from the result intent.
     */
    public static final String EXTRAS_COMMENT_CONTENT = "extras_comment_content";

    private long mDiscussId;

    private EditText mCommentEdit;
    private Button mSendBtn;
    /**
     * Holds the text from the last send so onCommentSucced can return it after the asynchronous
     * task completes.
     */
    private String comment;

    public static Intent getIntent(Context from, long discussId) {
        Intent intent = new Intent(from, DiscussWriteCommentActivity.class);
        intent.putExtra(EXTRAS_ID, discussId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss_comment_publish);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            L.e(this, "extras is null");
            finish();
            return;
        }

        // getLong yields 0 if the id extra is absent.
        mDiscussId = extras.getLong(EXTRAS_ID);
        setTitle(R.string.publish_comment);
        mCommentEdit = (EditText) findViewById(R.id.input_comment);
        mSendBtn = (Button) findViewById(R.id.send_btn);

        mSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSend();
            }
        });
    }

    private void doSend() {
        comment = mCommentEdit.getEditableText().toString();
        // TextUtils.isEmpty only checks for null or zero length, so input of only spaces is still
        // sent.
        if (TextUtils.isEmpty(comment)) {
            UIUtilities.showToast(this, R.string.comment_content_null);
            return;
        }

        showDialog(SendingDialogFragment.class);
        // the id sent along depends on the account's user type
        long userId = 0;
        // User type 1 sends getUserId, type 3 sends getId, and any other type sends 0; the id goes
        // as a decimal string, such as "0".
        if (getAccount().getUserType() == 1) {
            userId = getAccount().getUserId();
        } else if (getAccount().getUserType() == 3) {
            userId = getAccount().getId();
        }
        getTaskManager().addDiscussComment(mDiscussId, comment, getAccount().getUserName(),
                getAccount().getClassId(), 0, userId + "");
    }


    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // 44: add discuss comment task
        if (what == 44) {
            // The dialog is dismissed before branching, so it closes on both success and failure.
            dismissDialog(SendingDialogFragment.class);
            if (!successed) {
                onRequestFail(data);
            } else {
                onCommentSucced();
            }
        }
    }

    private void onCommentSucced() {
        UIUtilities.showToast(this, R.string.comment_succed);
        // The result is set before finish so the caller's onActivityResult receives RESULT_OK with
        // the comment text.
        mCommentEdit.setText("");
        Intent intent = new Intent();
        intent.putExtra(EXTRAS_COMMENT_CONTENT, comment);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Progress dialog shown while sending; its message comes from a string resource and cancelling
     * it stops the add-comment task.
     */
    public static class SendingDialogFragment extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.sending_comment);
        }

        @Override
        protected void onCancel() {
            mTaskManager.stopTask(AddDiscussCommentTask.class);
        }
    }
}
