/*
 * Adds a header and a footer around a ListView and drives them from onTouchEvent. While the list
 * is at its top, moves resize the header's content, and releasing it taller than its layout height
 * starts a refresh; at the end of the list, upward moves are summed, and a release past the
 * threshold starts a load. The refreshing and loading flags block a second start until the caller
 * ends them with stopRefresh or stopLoadMore, and every event still reaches ListView's own
 * handling.
 */
package com.alralin.wxcs.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alralin.wxwh.R;

/**
 * 下拉刷新、上拉加载的列表. Its header (xlistview_header) is the list's row 0, so the rows of the
 * caller's adapter start at position 1. Pulling the header down past its height and letting go
 * calls onRefresh; the footer (xlistview_footer), shown while load-more is enabled, calls
 * onLoadMore when tapped or pulled up at the end of the list.
 */
public class XListView extends ListView {
	/** The header follows the finger at this fraction of its move. */
	private final static float OFFSET_RADIO = 1.8f;
	/** How far the footer must be pulled up, in pixels, to load more. */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener listener;
	/**
	 * -1 means no gesture is being tracked; the next event, whatever its action, then becomes the
	 * starting point.
	 */
	private float lastY = -1;

	private View headerContent;
	private TextView headerHint, headerTime;
	private View headerProgress, headerArrow;
	/**
	 * Full header height taken from the layout: releasing the header taller than this starts a
	 * refresh, and a refreshing header rests at this height.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean refreshing;

	private View footerContent;
	private TextView footerHint;
	private View footerProgress;
	private boolean enablePullLoad;
	private boolean loading;
	/**
	 * Upward distance dragged at the end of the list since the last down or release, in raw
	 * pixels.
	 */
	private float footerPull;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		// The layout must give the content an exact pixel height; it is read here, before
		// setHeaderHeight(0) collapses the content.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		// Passing false keeps the header from being a selectable list item; the footer is added
		// the same way below.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load-more starts disabled, so the footer's content stays hidden until the caller enables
		// it.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		if (refreshing) {
			// The flag is cleared before collapsing, so setHeaderHeight shows the normal hint and
			// the arrow again.
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = headerContent.getLayoutParams().height;
			// The header only follows the finger at position 0, and only while it is already open
			// or the finger moves down, so once the header is closed an upward move at the top
			// scrolls the list. Example: a closed header and a 90-pixel downward move give 0 + 90
			// / 1.8 = 50.
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (visible > 0 || deltaY > 0)) {
				setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
			} else if (enablePullLoad && !loading
					&& getLastVisiblePosition() >= getCount() - 1 && deltaY < 0) {
				// deltaY is negative on an upward move, so subtracting it adds the distance; e.g.
				// two moves of -30 give 60, which is past 50, so the hint switches to ready.
				footerPull -= deltaY;
				setFooterState(footerPull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		// Every action other than down or move, cancel included, ends the gesture, so a cancelled
		// pull past the header height still starts a refresh.
		default:
			lastY = -1;
			if (enablePullRefresh && !refreshing
					&& headerContent.getLayoutParams().height > headerHeight) {
				// The flag is set before resizing so that setHeaderHeight shows the loading hint
				// and the progress instead of the ready hint.
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (enablePullLoad && footerPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// This guard keeps a tap and a pull, or two taps, from calling onLoadMore twice before
		// stopLoadMore is called.
		if (enablePullLoad && !loading) {
			loading = true;
			setFooterState(R.string.xlistview_footer_hint_loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int height) {
		// An upward move on an open header can make the requested height negative, so it is
		// clamped to 0; the hint is still chosen from the unclamped value.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
		int hint = refreshing ? R.string.xlistview_header_hint_loading
				: height > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal;
		headerHint.setText(hint);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		headerArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
	}

	private void setFooterState(int hint) {
		footerHint.setText(hint);
		// The progress bar shows only with the loading hint; the ready and normal hints hide it.
		boolean busy = hint == R.string.xlistview_footer_hint_loading;
		footerProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
