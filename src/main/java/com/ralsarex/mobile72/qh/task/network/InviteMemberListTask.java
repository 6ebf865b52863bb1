/*
 * Posts the caller's parts to group/caninviteusers through the class-work request base and binds
 * the whole reply text to a GroupMemberList using the inherited Gson instance.
 */
package com.ralsarex.mobile72.qh.task.network;

import com.google.gson.reflect.TypeToken;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.qh.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.qh.task.clazzwork.BaseClazzWorkRequestTask;

import java.util.LinkedList;

public class InviteMemberListTask extends
		BaseClazzWorkRequestTask<GroupMemberList> {

	public InviteMemberListTask(LinkedList<HttpStringPart> postBody) {
		super(postBody, AbstractAsyncRequestTask.RequestMethod.POST);
	}

	@Override
	protected String getRequestInterface() {
		return "group/caninviteusers";
	}

	@Override
	protected GroupMemberList handleResponse(String json) throws Exception {
		// GroupMemberList has no type parameters, so this anonymous TypeToken resolves to the same
		// type as GroupMemberList.class; JSON keys must match its field names to be filled.
		GroupMemberList ret = gson.fromJson(json,
				new TypeToken<GroupMemberList>() {
				}.getType());
		return ret;
	}

}
