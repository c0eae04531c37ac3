/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (the library is not served by Maven
 * Central). A vertical layout around a list or grid with a label above and one below it.
 * Dragging the list past its start (or end) by more than a threshold and letting go starts a
 * refresh from that end: the label shows the refreshing text and the listener is called, until
 * onRefreshComplete(). setRefreshing() starts one from code. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean fromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean fromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView headerLabel;
	private final TextView footerLabel;
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "正在刷新...";
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float downY;
	private final int touchSlop;
	private final int releaseDistance;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	/**
	 * The library reads its ptr attributes, such as the mode, from the layout XML; this stub only
	 * hands attrs to LinearLayout, so a mode set in XML is ignored and only setMode changes it.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		headerLabel = createLabel(context);
		footerLabel = createLabel(context);
		refreshableView = createRefreshableView(context);
		addView(headerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, padding, 0, padding);
		label.setVisibility(View.GONE);
		return label;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		refreshableView.setOnItemLongClickListener(listener);
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				pullLabel = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				releaseLabel = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				refreshingLabel = label;
				if (refreshing) {
					showLabel(label);
				}
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh from the start (or, if the mode allows only the end, from the end). */
	public final void setRefreshing() {
		startRefreshing(mode.fromStart() || !mode.fromEnd() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END, false);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		headerLabel.setVisibility(View.GONE);
		footerLabel.setVisibility(View.GONE);
	}

	private void startRefreshing(Mode from, boolean byUser) {
		currentMode = from;
		refreshing = true;
		showLabel(refreshingLabel);
		Runnable call = new Runnable() {
			@Override
			public void run() {
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(PullToRefreshBase.this);
				} else if (onRefreshListener2 != null) {
					if (currentMode == Mode.PULL_FROM_END) {
						onRefreshListener2.onPullUpToRefresh(PullToRefreshBase.this);
					} else {
						onRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
					}
				}
			}
		};
		if (byUser) {
			call.run();
		} else {
			post(call);
		}
	}

	private void showLabel(CharSequence text) {
		TextView shown = currentMode == Mode.PULL_FROM_END ? footerLabel : headerLabel;
		TextView hidden = shown == headerLabel ? footerLabel : headerLabel;
		shown.setText(text);
		shown.setVisibility(View.VISIBLE);
		hidden.setVisibility(View.GONE);
	}

	private boolean isAtStart() {
		View first = refreshableView.getChildAt(0);
		return first == null || (refreshableView.getFirstVisiblePosition() == 0
				&& first.getTop() >= refreshableView.getPaddingTop());
	}

	private boolean isAtEnd() {
		int count = refreshableView.getChildCount();
		if (count == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(count - 1);
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode.fromStart() && isAtStart()) {
				currentMode = Mode.PULL_FROM_START;
				pulling = true;
			} else if (dy < -touchSlop && mode.fromEnd() && isAtEnd()) {
				currentMode = Mode.PULL_FROM_END;
				pulling = true;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	/**
	 * The library scrolls the header or footer in with the finger; this stub moves nothing and
	 * only swaps the label text, with a fixed release threshold of 60 dp.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		boolean released = Math.abs(event.getY() - downY) > releaseDistance;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			showLabel(released ? releaseLabel : pullLabel);
			break;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (released) {
				startRefreshing(currentMode, true);
			} else {
				onRefreshComplete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			break;
		default:
			break;
		}
		return true;
	}
}
