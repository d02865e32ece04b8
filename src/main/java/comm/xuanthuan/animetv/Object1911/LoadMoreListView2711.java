/*
 * Registers itself as its own scroll listener in every constructor and watches onScroll. When the
 * rows on screen reach the adapter's last row, it sets isLoading and calls onLoadMore once. The
 * owner appends rows and then calls onLoadMoreComplete to rearm it. onScrollStateChanged does
 * nothing.
 */
package comm.xuanthuan.animetv.Object1911;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once its last row is on screen, and asks again
 * only after onLoadMoreComplete.
 */
public class LoadMoreListView2711 extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    OnLoadMoreListener onLoadMoreListener;
    boolean isLoading;

    public LoadMoreListView2711(Context context) {
        super(context);
        // The view itself is the scroll listener; a later setOnScrollListener call from outside
        // would replace it and stop load-more.
        super.setOnScrollListener(this);
    }

    public LoadMoreListView2711(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public LoadMoreListView2711(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 10 rows, first visible 7 and 3 visible, 7 + 3 = 10 ≥ 10, so it fires;
        // totalItemCount > 0 keeps an empty list from firing.
        if (onLoadMoreListener != null && !isLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the callback so scroll events arriving while rows load don't ask again.
            isLoading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
