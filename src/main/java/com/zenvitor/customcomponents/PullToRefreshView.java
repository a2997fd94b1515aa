package com.zenvitor.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that is refreshed by pulling it down. The refresh header is the list's one header
 * view, so item positions are one higher than the adapter's.
 */
public class PullToRefreshView extends PullToRefreshBase<ListView> {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, View header) {
		ListView listView = new ListView(context);
		listView.addHeaderView(header, null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
	}
}
