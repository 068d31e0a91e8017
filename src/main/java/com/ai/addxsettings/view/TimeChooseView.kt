/*
 * Draws a weekly grid of seven day columns over a 1440-minute day, paints stored plan ranges on it
 * and, in total mode, reports taps. Plan data comes in through setTotalModeTime or
 * setSplitModeTime. Then drawViewIfCan or onSizeChanged runs initSize, which lays out the nested
 * rects and calls initTimeList. initTimeList turns each plan into column rects through calWeekInfo
 * and calRectByTime and stores them in mTimeRectList. onDraw only paints that precomputed state
 * plus a current-time line, and onTouchEvent hit-tests the same rect list and reports through
 * AreaClickListener.
 */
package com.ai.addxsettings.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.LocalPlanData
import com.ai.addx.model.SleepPlanResponse
import com.ai.addxsettings.R
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 *
 * 1440min 24h  每天的时间
 */
class TimeChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives the result of a finished tap. While it is null, taps still highlight but report
     * nothing.
     */
    private var mClickAreaListener: AreaClickListener? = null

    private val sTAG = "TimeChooseView"
    val mDefaultPadding = 0
    private var mTotalSourceData: List<SleepPlanResponse.DataBean>? = null
    private var mSplitSourceData: SleepPlanResponse.DataBean? = null
    private var mSelectedDays: List<Int>? = null
    /**
     * The stored plan area under the current press, as the plan id and its rect, taken from
     * mTimeRectList. Set on ACTION_DOWN and cleared on cancel, on a far move or 50 ms after
     * ACTION_UP.
     */
    var mEditClickRectFPair: Pair<Int?, RectF>? = null
    /**
     * Row and column of the empty cell under ACTION_DOWN, clamped to the grid. They are reported
     * on ACTION_UP.
     */
    var clickTimeIndex = 0
    var clickDayIndex = 0
    /**
     * Raw screen coordinates of ACTION_DOWN. Later moves are compared against them to cancel a
     * press.
     */
    var downRawX = 0
    var downRawY = 0
    /**
     * Minutes per grid row, copied from initTimeList. A tap in row n reports the range n*step to
     * (n+1)*step.
     */
    private var mSingleTimeHourStep = 0
    /**
     * Highlight rect for a tap on an empty cell. It is created only when null, so a stale rect is
     * not replaced until it is cleared.
     */
    var mAddClickRectF: RectF? = null
    var mTimeList: ArrayList<String> = arrayListOf()
    /**
     * Every drawn plan area as (plan period, rect). One plan can add several entries when its days
     * are not consecutive or it runs past midnight. The list is rebuilt by initTimeList.
     */
    var mTimeRectList: ArrayList<Pair<Int?, RectF>> = arrayListOf()
    /**
     * 1440, the length of the day axis in minutes. Every time-to-y conversion divides by it.
     */
    val mDayMinute = TimeUnit.DAYS.toMinutes(1).toInt()
    val mDefaultRaduis = dp2px(3f)
    /**
     * The split-mode range defaults to 540–1080 minutes, that is 09:00 to 18:00.
     */
    var mSplitEndTime = mDayMinute / 24 * 18
    var mSplitStartTime = mDayMinute / 24 * 9
    /**
     * Pixel height of one grid row and width of one day column. initSize sets the width and
     * initTimeList sets the height.
     */
    private var singleHeight = 0f
    private var singleWidth = 0f
    var mCurrentMode: Int = Mode.MODE_TOTAL
    var mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    var mLinePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    var mWeekBgLinePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    var mAreaPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Vertical space reserved under the grid inside mCanvasRect.
     */
    private var mBottomPadding = dp2px(20f)
    var mBgRadius = dp2px(8f)
    var mTextSize = dp2px(10f)
    var mTopTextSize = dp2px(13f)
    /**
     * Raw-pixel distance from the down point beyond which a press is dropped.
     */
    val mMoveCancelDistance = dp2px(20f)

    // 时间坐标
    var mRightTimeWidth = dp2px(50f)

    // 顶部空余空间
    var mTopContentHeight = dp2px(50f)
    var mOutStrokeWidth = dp2px(1f)
    /**
     * Row count used to clamp a tapped row. It matches the 6 rows produced by the 240-minute step
     * in total mode.
     */
    private var mHorizantalContentSplit = 6
    /**
     * Number of day columns.
     */
    private val mVerticalSplit = 7
    /**
     * Nested layout rects: the canvas outline, then content below the legend, then the grid itself
     * past the label column and weekday header.
     */
    var mCanvasRect = RectF()
    var mTimeRect = RectF()
    var mContentRectF = RectF()

    /**
     * Used by index: 0 fills plan areas, 1 the empty-cell press, 2 the pressed plan overlay, 3 the
     * current-time line and today's weekday label, 4 the outlines.
     */
    @ColorInt
    private val mColors = intArrayOf(
        0xFFBCC6E1.toInt(), // 睡眠背景
        0x1A000000, // 按压色
        0x99FFFFFF.toInt(),  // 编辑色
        resources.getColor(R.color.theme_color),           // 顶部主题颜色
        0xFFDADBE0.toInt() // stroke
    )
    /**
     * Height of the legend strip at the top. It is zero in split mode, and showShowTagInfo uses
     * zero to skip the legend and its divider.
     */
    var mTopTagHeight = 0f
    /**
     * Legend labels. Index 0 gets the outlined swatch and index 1 the filled swatch in drawText.
     */
    private var mTextSleepList = arrayListOf<String>(resources.getString(R.string.sleep_work_time), resources.getString(R.string.sleep_period))

    /**
     * Reads the mode from the timeMode XML attribute, default total. The legend height is chosen
     * from that mode, so the mode must be known before it.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeChooseView)
        mCurrentMode = typedArray.getInt(R.styleable.TimeChooseView_timeMode, Mode.MODE_TOTAL)
        typedArray.recycle()
        mAreaPaint.style = Paint.Style.FILL
        mLinePaint.style = Paint.Style.FILL
        mLinePaint.strokeWidth = 2f
        setClickable(true)
        mTopTagHeight = if (mCurrentMode == Mode.MODE_SPLIT) {
            0f
        } else {
            dp2px(50f)
        }
    }

    @SuppressLint("WrongConstant")
    @IntDef(
        Mode.MODE_SPLIT,
        Mode.MODE_TOTAL
    )
    /**
     * Int constants accepted for mCurrentMode. Split mode shows one editable plan without touch
     * handling, and total mode shows all plans with tapping.
     */
    annotation class Mode {
        companion object {
            const val MODE_SPLIT = 0
            const val MODE_TOTAL = 1
        }
    }

    /**
     * Rebuilds the plan rects and time labels from the current data and mTimeRect. It must run
     * after mTimeRect and singleWidth are set, because calRectByTime reads both. Split mode steps
     * 360 minutes per row, giving labels 00:00, 06:00, 12:00, 18:00 and 24:00. Total mode steps
     * 60*4 = 240 minutes, giving seven labels from 00:00 to 24:00 and six rows.
     */
    private fun initTimeList() {
        mTimeList.clear()
        mTimeRectList.clear()
        var singleHourMinute = mDayMinute / 4
        val singleMinute: Int = singleHourMinute / 6
        if (mCurrentMode == Mode.MODE_SPLIT) {
            // With no days chosen, split mode previews days 1 to 5.
            if (mSelectedDays.isNullOrEmpty()) {
                mSelectedDays = arrayListOf<Int>(1, 2, 3, 4, 5)
            }
            // Split mode draws one range, tagged with the source period when there is one.
            calWeekInfo(mSplitStartTime, mSplitEndTime, mSelectedDays, mSplitSourceData?.period)
        } else {
            mTotalSourceData?.forEach {
                calWeekInfo(
                    calMinute(it.startHour, it.startMinute),
                    calMinute(it.endHour, it.endMinute), it.planDay,it.period
                )
            }
            singleHourMinute = singleMinute * 4
        }
        for (i in 0..mDayMinute step singleHourMinute) {
            mTimeList.add(String.format("%02d", i / 60) + ":00")
        }
        if (mDayMinute != (mDayMinute / singleHourMinute * singleHourMinute)) mTimeList.add(
            String.format(
                "%02d",
                mDayMinute / 60
            ) + ":00"
        )
        mSingleTimeHourStep = singleHourMinute

        // Row height is the share of the grid height for one step. For example, a 600 px grid with
        // a 240-minute step gives 100 px.
        singleHeight = mTimeRect.height() * singleHourMinute / (mDayMinute - 0)

    }

    /**
    获取时间计算显示 区域
     */
    fun calWeekInfo(startTime: Int, endTime: Int, weekList: List<Int>?, planId: Int? = null) {
        // Sorts weekList in place, so the caller's list is reordered as well. It then groups the
        // days into runs of consecutive values and draws each run as one rect.
        if (weekList == null) return
        Collections.sort(weekList) { o1: Int, o2: Int -> return@sort if (o1 == o2) 0 else if (o1 > o2) 1 else -1 }
        // Only when day 6 is selected is an overnight range split here. The part up to midnight
        // stays on the given days. The part after midnight starts at minute 0 on each day plus
        // one, wrapped with % 7. For example, startTime 1320 and endTime 1860 give 1320–1440 and
        // 0–420.
        if (endTime > mDayMinute) {
            if (weekList.contains(6)) {
                // First recursive call: the same days, clipped at midnight.
                calWeekInfo(startTime, mDayMinute, weekList ,planId)
                val nextPlanTimeList: MutableList<Int> = arrayListOf()
                weekList.forEach {
                    if (it + 1 > 6) {
                        nextPlanTimeList.add((it + 1) % 7)
                    } else {
                        nextPlanTimeList.add(it + 1)
                    }
                }
                // Second recursive call: the shifted days from minute 0. For example, days [5,6]
                // become [6,0], and the recursive call sorts them to [0,6] and draws two
                // single-column areas.
                calWeekInfo(0, endTime - mDayMinute, nextPlanTimeList,planId)
                return
            }
        }
        // Groups the sorted days into runs. For example, [1,2,3,5] becomes [[1,2,3],[5]]. A run is
        // broken whenever a day is not exactly one more than the one before it.
        val result = arrayListOf<ArrayList<Int>>()
        var timeList = arrayListOf<Int>()
        weekList.forEachIndexed { index, it ->
            if ((index - 1) >= 0) {
                if (it % 7 - 1 == (weekList[index - 1] % 7)) {
                    timeList.add(it)
                } else {
                    result.add(timeList)
                    timeList = arrayListOf<Int>()
                    timeList.add(it)
                }
            } else {
                timeList.add(it)
            }
            // The last run is added only after the final element, because runs are otherwise
            // flushed only when a gap appears.
            if (index == weekList.size - 1) {
                result.add(timeList)
            }
        }

        result.forEach {
            calRectByTime(startTime, endTime, it,planId)
        }
    }

    /**
     * 根据时间以及day 得到显示rect
     */
    fun calRectByTime(startTime: Int, endTime: Int, weekList: List<Int>?, planId: Int? = null) {
        LogUtils.d(
            sTAG,
            "calRectByTime $startTime: Int, $endTime: Int, $weekList: List<Int>?, $planId: Int? = null"
        )
        // Converts minutes to y by scaling against 1440. With a 720 px grid, 1320 minutes lands
        // 660 px below the grid top.
        if (weekList.isNullOrEmpty()) return
        val timePointF = PointF()
        val endPointF = PointF()
        var nextDayEndPointF: PointF? = null
        // The top y of the area is kept in timePointF.x.
        timePointF.x = mTimeRect.top + mTimeRect.height() * startTime / mDayMinute
        // A range past midnight is clipped to the grid bottom here. The overflow becomes a
        // top-of-grid segment stored as (top y, bottom y) in nextDayEndPointF.
        if (endTime > mDayMinute) {
            nextDayEndPointF =
                PointF(
                    mTimeRect.top,
                    mTimeRect.top + mTimeRect.height() * (endTime - mDayMinute) / mDayMinute
                )
            endPointF.y = mTimeRect.top + mTimeRect.height()
        } else {
            endPointF.y = mTimeRect.top + mTimeRect.height() * endTime / mDayMinute
        }
        // The run covers the columns from startDay through endDay. The right edge is one column
        // past endDay.
        val startDay: Int = weekList.get(0) % 7
        val endDay: Int = weekList.get(weekList.size - 1) % 7

        addRectInfo(
            planId,
            RectF(
                mTimeRect.left + startDay * singleWidth,
                timePointF.x,
                mTimeRect.left + (endDay + 1) * singleWidth,
                endPointF.y
            )
        )
        // Draws the after-midnight part shifted one column right. For example, days [1,2] with
        // 1320–1860 give columns 1–2 from 1320 to 1440 and columns 2–3 from 0 to 420.
        nextDayEndPointF?.apply {
            if (endDay + 1 >= 7) {
               if (startDay + 1 == (endDay + 1) % 7 - 1){
                   addRectInfo(
                       planId,
                       RectF(
                           mTimeRect.left  ,
                           this.x,
                           mTimeRect.left + 7 * singleWidth   ,
                           this.y
                       )
                   )

               }  else {
                   // When the run ends on column 6, the shifted part is drawn from startDay+1 to
                   // the right edge, plus column 0.
                   addRectInfo(planId,RectF(
                       mTimeRect.left + (startDay + 1) * singleWidth,
                       this.x,
                       mTimeRect.left + 7 * singleWidth,
                       this.y
                   ))
                   addRectInfo(planId,RectF(
                       mTimeRect.left  ,
                       this.x,
                       mTimeRect.left + 1 * singleWidth,
                       this.y
                   ))
               }
            } else {
                addRectInfo(planId,RectF(
                    mTimeRect.left +  (startDay + 1) * singleWidth  ,
                    this.x,
                    mTimeRect.left + (endDay + 1 + 1) * singleWidth ,
                    this.y
                ))
            }
        }
    }

    /**
     * Tags each rect with its plan period. The id is matched against DataBean.period on ACTION_UP.
     */
    private fun addRectInfo(planId: Int?, rectF: RectF) {
        mTimeRectList.add(Pair(planId, rectF))
    }

    /**
     * 按压 事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Split mode gets no tap handling.
        if (mCurrentMode == Mode.MODE_SPLIT || event == null) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false outside the grid means no later events of this gesture arrive
                // here.
                if (!mTimeRect.contains(
                        event.getX(),
                        event.getY()
                    )
                ) return false
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
                // Stored plan areas are checked before empty cells, so a tap on a plan never
                // creates an add highlight.
                mTimeRectList.forEach {
                    if (it.second.contains(
                            event.getX(),
                            event.getY()
                        )
                    ) { //选中点击了 哪一个区域
                        mEditClickRectFPair = it
                        postInvalidate()
                        return true
                    }
                }

                // Converts the touch to a day column and a time row, clamped to the last column
                // and row. For example, with 100 px columns and rows, a touch 250 px right of and
                // 130 px below the grid origin picks column 2 and row 1.
                clickDayIndex = ((event.getX() - mTimeRect.left) / singleWidth).toInt()
                if (clickDayIndex > mVerticalSplit - 1) {
                    clickDayIndex = mVerticalSplit - 1
                }
                clickTimeIndex = ((event.getY() - mTimeRect.top) / singleHeight).toInt()
                if (clickTimeIndex > mHorizantalContentSplit - 1) {
                    clickTimeIndex = mHorizantalContentSplit - 1
                }
                val offsetLeft = mTimeRect.left + clickDayIndex * singleWidth
                val offsetTop = mTimeRect.top + clickTimeIndex * singleHeight
                if (mAddClickRectF == null) {
                    mAddClickRectF =
                        RectF(
                            offsetLeft,
                            offsetTop,
                            offsetLeft + singleWidth,
                            offsetTop + singleHeight
                        )
                }
                postInvalidate()
                // 计算得到有一天，以及有一个小时的 区间
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving more than 20 dp from the down point drops the highlight, so ACTION_UP
                // reports nothing.
                if (mAddClickRectF != null || mEditClickRectFPair != null) {
                    if (Math.abs(downRawX - event.rawX) > mMoveCancelDistance || Math.abs(
                            downRawY - event.rawY
                        ) > mMoveCancelDistance
                    ) {
                        mAddClickRectF = null
                        mEditClickRectFPair = null
                        postInvalidate()
                    }
                }
            }
            // CANCEL clears the highlight without reporting a click.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With nothing highlighted, the gesture is not consumed.
                if (mAddClickRectF == null && mEditClickRectFPair == null) return false
                if (event.action == MotionEvent.ACTION_CANCEL) {
                    mAddClickRectF = null
                    mEditClickRectFPair = null
                    postInvalidate()
                    return true
                }
                // An empty-cell tap reports its column and row range in minutes. For example, in
                // total mode row 2 gives 480 to 720.
                if (mAddClickRectF != null) {
                    mClickAreaListener?.onClickArea(
                        clickDayIndex,
                        mSingleTimeHourStep * clickTimeIndex,
                        mSingleTimeHourStep * (clickTimeIndex + 1)
                    )
                }
                // A plan tap reports every source entry whose period equals the tapped rect's id.
                if (mEditClickRectFPair != null) {
                    mTotalSourceData?.forEach {
                        if (it.period == mEditClickRectFPair?.first) {
                            mClickAreaListener?.onClickArea(it)
                        }
                    }
                }
                // Clearing after 50 ms keeps the pressed highlight visible briefly after release.
                postDelayed({
                    //点到某一点，然后再一段事件 过后 进行清空操作
                    mAddClickRectF = null
                    mEditClickRectFPair = null
                    postInvalidate()
                }, 50)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every resize recomputes the layout and all plan rects.
        initSize(w, h)
    }

    private fun initSize(w: Int, h: Int) {
        // Insets the canvas by 2 px and keeps text-size space at the bottom for the last time
        // label.
        mCanvasRect.set(2f, 2f, w - 2f, h - mTextSize - 2f)
        mContentRectF.set(
            mCanvasRect.left,
            mCanvasRect.top + mTopTagHeight,
            mCanvasRect.right,
            mCanvasRect.bottom - mBottomPadding
        )
        mTimeRect.set(
            mContentRectF.left + mRightTimeWidth,
            mContentRectF.top + mTopContentHeight,
            mContentRectF.right,
            mContentRectF.bottom
        )
        // The column width must be set before initTimeList, because the plan rects use it.
        singleWidth = mTimeRect.width() / mVerticalSplit
        initTimeList()
    }

    /**
     * Paint order decides the overlap. The add highlight is drawn before the plan areas, and the
     * time line is drawn last, on top.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        drawTotalBackground(canvas, singleWidth, singleHeight)

        drawText(canvas, singleWidth, singleHeight)

        mAddClickRectF?.let {
            val itemPadding = mDefaultPadding.toFloat()
            mAreaPaint.color = mColors[1]
            canvas.drawRoundRect(
                it.left + itemPadding,
                it.top + itemPadding,
                it.right - itemPadding,
                it.bottom - itemPadding,
                mDefaultRaduis,
                mDefaultRaduis,
                mAreaPaint
            )
        }
        drawSleepArea(canvas)
        drawTimeLine(canvas)
    }

    /**
     * Draws a line at the current wall-clock time. For example, 13:30 is 810 minutes, which is
     * 810/1440 of the grid height. The line reaches two dot radii past both grid edges.
     */
    private fun drawTimeLine(canvas: Canvas) {
        var cal = Calendar.getInstance()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val addTime = minute + hour * 60
        val lineY = mTimeRect.top + mTimeRect.height() * addTime / mDayMinute
        mLinePaint.color = mColors[3]
        canvas.drawLine(
            mTimeRect.left - mDefaultRaduis * 2,
            lineY,
            mTimeRect.right + mDefaultRaduis * 2,
            lineY,
            mLinePaint
        )
        // The background pass leaves mLinePaint in STROKE style, so it is set to FILL again for a
        // solid dot.
        mLinePaint.style = Paint.Style.FILL
        canvas.drawCircle(mTimeRect.left , lineY, mDefaultRaduis, mLinePaint)
    }

    private fun drawSleepArea(canvas: Canvas) {
        // All plan areas get the same fill. Then the pressed one is drawn again with the
        // translucent white.
        mAreaPaint.color = mColors[0]
        mTimeRectList?.forEach {
            canvas.drawRoundRect(it.second, mDefaultRaduis, mDefaultRaduis, mAreaPaint)
        }
        mAreaPaint.color = mColors[2]

        mEditClickRectFPair?.let {
            canvas.drawRoundRect(it.second, mDefaultRaduis, mDefaultRaduis, mAreaPaint)
        }
    }


    /**
     * 区域
     */
    fun setSplitModeTime(startTime: Int, endTime: Int, selectDay: List<Int>? = null) {
        // The legend height is set to zero before drawViewIfCan so that the layout is computed
        // without the legend.
        mSplitStartTime = startTime
        mSplitEndTime = endTime
        mSelectedDays = selectDay
        mTopTagHeight = 0f
        drawViewIfCan()
    }

    /**
     * Recomputes the layout only once the view has been measured. Before that, onSizeChanged does
     * it later, and either way a redraw is posted.
     */
    fun drawViewIfCan() {
        if (measuredWidth > 0 && measuredHeight > 0) {
            initSize(measuredWidth, measuredHeight)
        }
        postInvalidate()
    }

    /**
     * Keeps the source so its period tags the drawn area and is returned by getSpliteSelectTime. A
     * null source only redraws with the current times.
     */
    fun setSplitModeTime(list: SleepPlanResponse.DataBean?) {
        mSplitSourceData = list
        list?.let {
            setSplitModeTime(
                calMinute(it.startHour, it.startMinute),
                calMinute(it.endHour, it.endMinute),
                it.planDay
            )
         }?: kotlin.run {
             drawViewIfCan()
        }

    }

    /**
     * Replaces the plan list. The rects are rebuilt by drawViewIfCan, or later by onSizeChanged.
     */
    fun setTotalModeTime(list: List<SleepPlanResponse.DataBean>?) {
        mTotalSourceData = null
        mTotalSourceData = list
        drawViewIfCan()
    }


    private fun drawText(canvas: Canvas, singleWidth: Float, singleHeight: Float) {
        mTextPaint.textSize = mTextSize
        mTextPaint.typeface = Typeface.DEFAULT_BOLD
        val textColor = 0xFF999999.toInt()
        mTextPaint.color = textColor
        // Each label is centred on its grid line. A label that would reach the canvas bottom is
        // moved up by one text size.
        mTimeList.forEachIndexed { index, s ->
            //居中
            var topY = mTimeRect.top + index * singleHeight - mLinePaint.getStrokeWidth() / 2
            if (topY + mTextSize >= mCanvasRect.bottom) {
                topY -= mTextSize
            }
            drawTextInternal(
                canvas,
                (mRightTimeWidth).toInt(),
                s,
                mContentRectF.left,
                topY
            )
        }
        // Weekday labels are centred in their columns. Index i is shown in the theme colour when
        // i+1 equals Calendar.DAY_OF_WEEK, so index 0 is matched on Sunday (value 1).
        resources.getStringArray(R.array.year_view_week_string_array).forEachIndexed { index, s ->

            //居中
            drawTextInternal(
                canvas,
                (singleWidth).toInt(),
                s,
                mTimeRect.left + (index * singleWidth).toInt(),
                mTopTagHeight + mTopContentHeight / 2,
                if (index + 1 == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) mColors[3] else null
            )
        }
        // The legend draws, from left to right, a swatch followed by its label. The first swatch
        // is 16 dp from the left and the second is 32 dp past the first label.
        if (showShowTagInfo()) {
            mTextPaint.textSize = mTopTextSize
            mTextPaint.setColor(0xFF333333.toInt())
            mTextPaint.typeface = Typeface.DEFAULT
            var offsetX = mCanvasRect.left
            //绘制 + 文字
            var offsetY = mTopTagHeight / 2
            var bgH = dp2px(6f)
            var radus = dp2px(1.5f)
            var textPadding = dp2px(7f)
            var bgWidth = dp2px(20f)
            mTextSleepList.forEachIndexed { index, s ->

                var iconOffsetY = offsetY
                var iconOffsetX = offsetX

                mWeekBgLinePaint.color = if (index == 0) mColors[4] else 0xFFBCC6E1.toInt()
                iconOffsetX += dp2px(if (index == 0) 16f else 32f)
                mWeekBgLinePaint.setStyle(if (index == 0) Paint.Style.STROKE else Paint.Style.FILL)
                mWeekBgLinePaint.setStrokeWidth(2f)
                canvas.drawRoundRect(
                    iconOffsetX ,
                    iconOffsetY - bgH / 2,
                    iconOffsetX + bgWidth,
                    iconOffsetY + bgH / 2,
                    radus, radus,
                    mWeekBgLinePaint
                )
                // The label starts 7 dp after the swatch. The StaticLayout is given the measured
                // text width, so the centred text fills it exactly.
                offsetX  = iconOffsetX + bgWidth + textPadding
                drawTextInternal(
                    canvas,
                    mTextPaint.measureText(s).toInt(),
                    s,
                    offsetX ,
                    offsetY
                )
                offsetX  += mTextPaint.measureText(s)
            }
        }
    }

    private fun showShowTagInfo() = mTopTagHeight > 0

    /**
     * Draws text centred in a box of the given width, with py as the vertical middle. A null
     * colour falls back to grey. save and restore keep the translate from changing later drawing.
     */
    private fun drawTextInternal(
        canvas: Canvas,
        width: Int,
        text: String,
        px: Float,
        py: Float,
        @ColorInt color: Int? = 0xFF999999.toInt()
    ) {
        canvas.save()
        mTextPaint.color = color ?: 0xFF999999.toInt()
        val staticLayout =
            StaticLayout(
                text,
                mTextPaint,
                width,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                false
            )
        canvas.translate(px, py - staticLayout.height / 2)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * 总视图的 所有的背景样式
     */
    private fun drawTotalBackground(
        canvas: Canvas,
        singleWidth: Float,
        singleHeight: Float
    ) {
        // The white card is drawn 2 px past mCanvasRect, filling the inset that initSize leaves.
        mWeekBgLinePaint.color = 0xFFFFFFFF.toInt()
        canvas.drawRoundRect(
            mCanvasRect.left - 2f, mCanvasRect.top - 2f, mCanvasRect.right + 2f,
            mCanvasRect.bottom + 2f, mBgRadius, mBgRadius, mWeekBgLinePaint
        )
        mWeekBgLinePaint.color = 0xFFFBFCFF.toInt()
        // Tints every other column, starting at column 1, to make the days easier to tell apart.
        for (i in 1..mVerticalSplit step 2) {
            canvas.drawRect(
                mTimeRect.left + i * singleWidth,
                mTimeRect.top,
                mTimeRect.left + +i * singleWidth + singleWidth - 2,
                mTimeRect.bottom,
                mWeekBgLinePaint
            )
        }


        // stroke
        mLinePaint.color = mColors[4]
        mLinePaint.style = Paint.Style.STROKE
        mLinePaint.strokeWidth = mOutStrokeWidth
        canvas.drawRoundRect(
            mCanvasRect,
            mBgRadius,
            mBgRadius,
            mLinePaint
        )


        mLinePaint.strokeWidth = 2f

        // Draws the left edge of each of the seven columns. The right border comes from the outer
        // outline.
        for (i in 0 until mVerticalSplit) {
            canvas.drawLine(
                mTimeRect.left + i * singleWidth ,
                mTimeRect.top,
                mTimeRect.left + i * singleWidth ,
                mTimeRect.bottom,
                mLinePaint
            )
        }
        if (showShowTagInfo()) {
            canvas.drawLine(
                mContentRectF.left,
                mContentRectF.top  ,
                mContentRectF.right,
                mContentRectF.top  ,
                mLinePaint
            )
        }
        var index = 0
        // Draws row lines every singleHeight until the canvas bottom, so the lines also continue
        // through the bottom padding.
        while (mTimeRect.top + index * singleHeight < mCanvasRect.bottom) {
            canvas.drawLine(
                mTimeRect.left ,
                mTimeRect.top + index * singleHeight ,
                mTimeRect.right ,
                mTimeRect.top + index * singleHeight ,
                mLinePaint
            )
            index++
        }

    }

    fun setOnAreaClickListener(listener: AreaClickListener) {
        mClickAreaListener = listener
    }

    /**
     * The first callback is for an empty cell: the column index and a start and end minute. The
     * second is for a stored plan that was tapped.
     */
    interface AreaClickListener {
        fun onClickArea(clickWeek: Int, timeMinuteStart: Int, timeMinuteEnd: Int)
        fun onClickArea(data: SleepPlanResponse.DataBean)

    }

    /**
     * Returns null when no days are selected. Otherwise the minutes are split into hours and
     * minutes: for example, 1110 becomes 18:30. The period is filled in only when a source plan
     * supplied one.
     */
    fun getSpliteSelectTime(): LocalPlanData? {
        var dateInfo: LocalPlanData? = null
        if (!mSelectedDays.isNullOrEmpty()) {
            dateInfo = LocalPlanData()
            dateInfo.startHour = mSplitStartTime / 60
            dateInfo.startMinute = mSplitStartTime % 60
            dateInfo.endHour = mSplitEndTime / 60
            dateInfo.endMinute = mSplitEndTime % 60
            dateInfo.planDay = mSelectedDays
            mSplitSourceData?.period?.let {
                dateInfo.period = it
            }
        }
        return dateInfo
    }

    /**
     * Multiplies by the system density and adds 0.5 without truncating. For example, 20 dp at
     * density 3 gives 60.5 px.
     */
    private fun dp2px(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Minutes since midnight. An end time past midnight is expected to exceed 1440 here, which
     * triggers the overnight handling.
     */
    private fun calMinute(h: Int, m: Int) = h * 60 + m

}
