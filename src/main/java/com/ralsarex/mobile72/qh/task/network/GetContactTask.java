/*
 * Requests the "getgroupinfo" interface with the caller's parameters and parses the reply into a
 * ListSmsContact. Its constructor also records an isInvited flag that the caller passes in beside
 * the parameters.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.AccountManager;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.ListSmsContact;
import com.ralsarex.mobile72.qh.datasource.DataSource;
import com.ralsarex.mobile72.qh.task.TaskManager;

import java.util.LinkedList;

import org.json.JSONObject;

public class GetContactTask extends BaseApiRequestTask<ListSmsContact>{

    protected SchoolApp mApp;
    protected DataSource mDataSource;
    protected TaskManager mTaskManager;
    protected AccountManager mAccountManager;

    private Boolean mIsinvited;
    /**
     * isInvited is boxed, so null may be passed, and it is stored exactly as given.
     */
    public GetContactTask(LinkedList<HttpStringPart> params, Boolean isInvited) {
        super(params);
        mIsinvited = isInvited;
    }
    @Override
    protected ListSmsContact onHandleResponse(JSONObject jsonObj) throws Exception {
    	// Parsing is left to ListSmsContact.fromJsonObject; any exception it throws reaches the
    	// caller.
    	ListSmsContact result = ListSmsContact.fromJsonObject(jsonObj);
        return result;
    }
    @Override
    protected String getRequestInterface() {
        return "getgroupinfo";
    }

}
