package com.zenvitor.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.melvafen.opioidrechner.R;

/**
 * Holds a refreshable view with a refresh header at its top. Pulling the view down at its top
 * past the header and letting go starts a refresh, which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/** Header label for each state. */
	private static final int[] STATE_LABELS = { R.string.pull_to_refresh_pull_label,
			R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label };

	private final T refreshableView;
	private final View header;
	private final TextView headerText;
	private final TextView headerUpdatedAt;
	private final ProgressBar headerProgress;
	private OnRefreshListener onRefreshListener;
	private int state = PULL_TO_REFRESH;
	/** Where the running pull started, or -1 when none runs. */
	private float pullStartY = -1;
	private int headerHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = header.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = header.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		refreshableView = createRefreshableView(context, header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Creates the view to refresh, showing the given header at its top.
	 */
	protected abstract T createRefreshableView(Context context, View header);

	/**
	 * @return true when the refreshable view shows its top, so that a pull down pulls the header.
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return state == REFRESHING;
	}

	public void onRefreshComplete() {
		setState(PULL_TO_REFRESH);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerUpdatedAt.setText(label);
		headerUpdatedAt.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (state != REFRESHING) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pullStartY = isReadyForPull() ? event.getY() : -1;
				headerHeight = header.getHeight();
				break;
			case MotionEvent.ACTION_MOVE:
				if (pullStartY >= 0) {
					// The header follows half the finger's way down.
					int pull = Math.max(0, (int) (event.getY() - pullStartY) / 2);
					header.setPadding(0, pull, 0, 0);
					setState(pull > headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pullStartY >= 0) {
					pullStartY = -1;
					header.setPadding(0, 0, 0, 0);
					if (state == RELEASE_TO_REFRESH) {
						setState(REFRESHING);
						if (onRefreshListener != null) {
							onRefreshListener.onRefresh();
						}
					}
				}
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void setState(int newState) {
		state = newState;
		headerText.setText(STATE_LABELS[newState]);
		headerProgress.setVisibility(newState == REFRESHING ? VISIBLE : GONE);
	}
}
