/*
 * Lets the user change their password: the old password is entered once and the new one twice, all
 * checked locally before anything is sent. A valid form shows a progress dialog and passes both
 * encrypted passwords to the task manager. The result comes back through onUpdate, which closes
 * the dialog and either reports success, finishes the screen and logs out, or hands the failure to
 * onRequestFail. Cancelling the dialog stops the running UpdatePasswordTask.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.qh.task.network.UpdatePasswordTask;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

public class ChangePasswordActivity extends SchoolActivity {
    private EditText mOldPwdEdit;
    private EditText mFirstPwdEdit;
    private EditText mSecondPwdEdit;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.change_password);
        mContext = this;
        setTitle(R.string.change_password);
        setRightButton(R.drawable.icon_send, mOkClickListener);
        mOldPwdEdit = (EditText) findViewById(R.id.input_old_pwd);
        mFirstPwdEdit = (EditText) findViewById(R.id.input_first_pwd);
        mSecondPwdEdit = (EditText) findViewById(R.id.input_second_pwd);
        // Only the Enter key (IME_NULL) or the Done action on the confirmation field is consumed,
        // and it only hides the keyboard. It does not submit, so sending still needs the title-bar
        // button; any other action returns false and keeps its default handling.
        mSecondPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handKeyDown = false;
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    handKeyDown = true;
                    hideKeyboard(mSecondPwdEdit.getWindowToken());
                }
                return handKeyDown;
            }
        });
    }

    private View.OnClickListener mOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            submit();
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. With old
     * "a", first "x" and second "y", the old-password and empty checks pass and the mismatch toast
     * is shown.
     */
    private void submit() {
        String oldPwd = mOldPwdEdit.getEditableText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            UIUtilities.showToast(this, R.string.old_password_null);
        } else {
            String firstPwd = mFirstPwdEdit.getEditableText().toString();
            String secondPwd = mSecondPwdEdit.getEditableText().toString();
            if (TextUtils.isEmpty(firstPwd) || TextUtils.isEmpty(secondPwd)) {
                UIUtilities.showToast(this, R.string.password_null);
            } else if (!firstPwd.equals(secondPwd)) {
                UIUtilities.showToast(this, R.string.password_not_equal);
            } else {
                // The dialog is shown before the request starts. onUpdate dismisses it when the
                // result arrives, or the user can cancel it, which stops the task.
                showDialog(SubmitingDialgFragment.class);
                try {
                    // Both passwords go through SchoolApp.encrypt first, so updatePassword
                    // receives only the encrypted values.
                    getTaskManager().updatePassword(SchoolApp.getInstance().encrypt(oldPwd),
                            SchoolApp.getInstance().encrypt(firstPwd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // Only updates with code 14 are handled here; every other code is ignored and leaves the
        // dialog as it is.
        if (what == 14) {
            dismissDialog(SubmitingDialgFragment.class);
            if (successed) {
                onSucced();
            } else {
                onRequestFail(data);
            }
        }
    }

    /**
     * The screen is finished first, then the app-wide logout runs with this activity as its
     * context.
     */
    private void onSucced() {
        Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
        finish();
        SchoolApp mSchoolApp = SchoolApp.getInstance();
        mSchoolApp.logout(this);
    }

    /**
     * Public and static so the framework can re-create the dialog fragment by itself; its message
     * comes from R.string.submiting.
     */
    public static class SubmitingDialgFragment extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.submiting);
        }

        @Override
        protected void onCancel() {
            mTaskManager.stopTask(UpdatePasswordTask.class);
        }
    }
}
