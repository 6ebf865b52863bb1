/*
 * Form for creating a group: the button checks that the trimmed name is not empty, then sends the
 * create request with the name and description. When reply 235 succeeds with a non-negative
 * Result, the group list is requested. When reply 236 succeeds with a CommonRet, the returned
 * groups are stored for the current account and the screen closes.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.Result;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.qh.task.clazzwork.HjCreateGroupTask;
import com.ralsarex.mobile72.qh.utils.UIUtilities;

import java.util.List;

public class NewGroupInfo extends SchoolActivity {
    private static String TAG="NewGroupInfo";
    protected SchoolApp mApp;
    private Button maketBtn;
    private String name;
    private String desc;
    private EditText nameInput;
    private EditText descInput;
    private HjCreateGroupTask newgroupTask;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info);
        mApp = SchoolApp.getInstance();
        mContext = this;

        setTitle("创建群组");
        nameInput = (EditText) findViewById(R.id.input_groupname);
        descInput = (EditText) findViewById(R.id.input_groupdesc);
        maketBtn = (Button) findViewById(R.id.user_next);
        maketBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                name = nameInput.getText().toString().trim();
                desc = descInput.getText().toString().trim();
                // Trimming first means a name made only of spaces is refused too.
                if(name.equals("")){
                    UIUtilities.showToast(mContext, "新建群组名称不能为空");
                }else {
                    getTaskManager().getHjCreateGroupTask(name, desc);
                }
            }
        });
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean Successed) {
        // The base handling runs before the two codes below are checked.
        super.onUpdate(what, data, Successed);
        if (what == 235){
            if(Successed){
                if(data instanceof Result){
                    Result result = (Result)data;
                    // A negative result shows its summary text; zero or above counts as created.
                    if(result.getResult()<0){
                        UIUtilities.showToast(mContext, result.getSummary());
                    }else{
                        // Fetches the groups with empty filters and 0; the 236 branch below stores
                        // a group list and closes the screen.
                        this.getTaskManager().getGroupTask("", String.valueOf(0), "");
                        UIUtilities.showToast(mContext, "创建群组成功");
                    }
                }else{
                    UIUtilities.showToast(mContext, "创建群组失败");
                }
            }
        }
        if (what == 236) {
            if (Successed) {
                if (data instanceof CommonRet) {
                    CommonRet<List<ClazzWorkContactGroup>> result = (CommonRet<List<ClazzWorkContactGroup>>) data;
                    // The screen closes only after the groups are stored; a successful reply that
                    // is not a CommonRet leaves it open.
                    mDataSource.insertContact(getAccountName(), result.list);
                    finish();
                }
            }else{
            	Log.e(TAG, "GET_GROUP_TASK = 236 失败");
            }

        }
    }
}
