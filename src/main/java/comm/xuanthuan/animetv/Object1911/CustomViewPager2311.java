/*
 * Gates both touch entry points on one flag. With pagingEnabled false, onInterceptTouchEvent and
 * onTouchEvent return false before ViewPager sees the event. Drags then neither start a page
 * change nor get consumed.
 */
package comm.xuanthuan.animetv.Object1911;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CustomViewPager2311 extends ViewPager {
    boolean pagingEnabled = true;

    public CustomViewPager2311(Context context) {
        super(context);
    }

    public CustomViewPager2311(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // && short-circuits, so super never sees the event while paging is off.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
