/*
 * Adds fixed-duration scrolling to a ScrollView by driving a private Scroller. Each public method
 * starts that Scroller from the current scroll position and invalidates the view. computeScroll
 * then applies each interpolated position through scrollTo and requests another frame until the
 * Scroller finishes. Any touch event ends a running animation before normal ScrollView touch
 * handling.
 */
package com.belvovia.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.Scroller

class CustomScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    // 自定义滚动使用的Scroller，可指定滚动时长
    private var mScroller: Scroller = Scroller(context)

    /**
     * 以指定的时长滑动到指定的位置
     * @param fx
     * @param fy
     * @param duration
     */
    fun smoothScrollToSlow(fx: Int, fy: Int, duration: Int) {
        // Converts an absolute target into a delta: at scrollY 200, fy 500 gives dy 300.
        smoothScrollBySlow(fx - scrollX, fy - scrollY, duration)
    }

    /**
     * 以指定的时长在X-Y方向滑动指定的距离
     * @param dx
     * @param dy
     * @param duration
     */
    fun smoothScrollBySlow(dx: Int, dy: Int, duration: Int) {
        //设置mScroller的滚动偏移量
        mScroller.startScroll(scrollX, scrollY, dx, dy, duration)
        invalidate() //这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
    }

    /**
     * 同上，使用mScroller.startScroll()滑动指定的距离
     * @param dx
     * @param dy
     * @param duration
     */
    fun postSmoothScroll(dx: Int, dy: Int, duration: Int) {
        mScroller.startScroll(scrollX, scrollY, dx, dy, duration)
        // 记住调用invalidate()更新界面
        invalidate()
    }

    /**
     * 以指定的时长滑动到最后一个子View的底部
     */
    fun customScrollToEnd(duration: Int) {
        // With no children there is nothing to scroll to, so no animation starts.
        if (childCount <= 0) return
        val lastChild: View = getChildAt(childCount - 1)
        // Distance from the visible bottom to the last child's bottom plus padding, e.g. 1500 + 20
        // − (300 + 800) = 420; a negative result scrolls up.
        val offset = lastChild.bottom + paddingBottom - (scrollY + height)
        mScroller.startScroll(
            scrollX, scrollY,
            0, offset,
            duration
        )
        invalidate()
    }

    /**
     * 当View重绘后会调用此方法
     */
    override fun computeScroll() {
        // 如果返回true，表示动画还没有结束
        // 因为前面startScroll，所以只有在startScroll完成时 才会为false
        if (mScroller.computeScrollOffset()) {
            // 产生了动画效果，每次滚动一点
            scrollTo(mScroller.currX, mScroller.currY)
            // 这句必须调用，否则不一定能看到滑动效果
            postInvalidateOnAnimation()
        }
        // 继续处理ScrollView自身的滚动
        super.computeScroll()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Stopping here keeps computeScroll from calling scrollTo against the user's drag.
        if (!mScroller.isFinished) {
            // 如果当前未停止,强制停止
            mScroller.forceFinished(true)
        }
        return super.onTouchEvent(ev)
    }

}
