package com.ralsarex.mobile72.qh.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.HelpAnswerActivity;
import com.ralsarex.mobile72.qh.data.ProblemlistResult.Problem;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ rows of HelpAndFeedBackActivity: one question each; tapping it opens its answer.
 */
public class ProblemAdapter extends ArrayAdapter<Problem> {

	public ProblemAdapter(Context context) {
		super(context, R.layout.problem_item, new ArrayList<Problem>());
	}

	/** Shows the list the server sent in place of the rows shown so far. */
	public void add(List<Problem> problems) {
		setNotifyOnChange(false);
		clear();
		addAll(problems);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.problem_item, parent, false);
		}
		final Problem problem = getItem(position);
		((TextView) convertView.findViewById(R.id.question)).setText(problem.getQuestion());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpAnswerActivity.launchActivity(getContext(), problem.getAnswer());
			}
		});
		return convertView;
	}
}
