/*
 * Draws a battery icon whose fill tracks a 0–100 level and a charging state. setCharging stores
 * the state and requests a redraw, and onSizeChanged places the inner battery rectangle and scales
 * the charging glyph to the view height. onDraw reads both to paint either the level bar or the
 * charging presentation. The fill geometry is set only in onSizeChanged, so before the first
 * layout the rectangles are empty and nothing visible is filled.
 */
package com.ai.addxbase.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.ai.addxbase.R

class BatteryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {



    private var mShouldShowDetailInfoWhenCharging = false

    private var mBattery = 0

    private var mIsCharging = 0

    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fill color used when not charging and above the low threshold; setColorWhite replaces it.
     */
    private var mNormalColor = NORMAL_COLOR


    private val mChargingDrawable: Drawable

    private var mBatteryRect: RectF

    private var mLevelBatteryRect: RectF

    companion object {
        const val NORMAL_COLOR = 0xFF4F5052.toInt()
        const val LOW_BATTERY_COLOR = 0xFFFA5151.toInt()
        const val CHARGING_COLOR = 0xFF45CF6A.toInt()
    }

    init {
        mPaint.color = NORMAL_COLOR
        background = resources.getDrawable(R.mipmap.ic_battery_bg)
        mChargingDrawable = resources.getDrawable(R.mipmap.ic_battery_charging)
        mBatteryRect = RectF(0f, 0f, 0f, 0f)
        mLevelBatteryRect = RectF(0f, 0f, 0f, 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The level bar shares the battery rectangle's left edge and height, and its width is the
        // level's fraction. For example, a 126.8 px wide rectangle at level 50 gives a right edge
        // 63.4 px past the left.
        mLevelBatteryRect.set(
            mBatteryRect.left,
            mBatteryRect.top,
            mBatteryRect.left + mBatteryRect.width() * mBattery / 100f,
            mBatteryRect.bottom
        )
        // Any non-zero state draws the glyph. State 2 also fills the whole rectangle, while state
        // 1 fills the level bar only when the detail flag is set.
        if (mIsCharging != 0) {
            if (mIsCharging == 2) {
                mPaint.color = CHARGING_COLOR
                canvas.drawRoundRect(mBatteryRect, 2f, 2f, mPaint)
            }
            if (mShouldShowDetailInfoWhenCharging && mIsCharging == 1) {
                mPaint.color = CHARGING_COLOR
                canvas.drawRoundRect(mLevelBatteryRect, 2f, 2f, mPaint)
            }
            canvas.apply {
                // save/restore keeps the translation to the glyph alone. For a 200 px wide view
                // with a 30 px glyph, the offset is 100 − 15 − 12.5 = 72.5 px, slightly left of
                // center.
                save()
                translate(width / 2f - mChargingDrawable.bounds.width() / 2f - width / 16f, 0f)
                mChargingDrawable.draw(this)
                restore()
            }
        } else {
            // A level of 10 or less switches the fill to the low-battery color.
            mPaint.color = if (mBattery <= 10) LOW_BATTERY_COLOR else mNormalColor
            canvas.drawRoundRect(mLevelBatteryRect, 2f, 2f, mPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The inner rectangle sits at fixed fractions of the view, so w = 200 gives left 24.4 and
        // right 151.2.
        mBatteryRect.left = 0.122f * w
        mBatteryRect.right = 0.756f * w
        mBatteryRect.top = 0.23f * h
        mBatteryRect.bottom = 0.77f * h

        // The glyph keeps its intrinsic aspect ratio at full view height, so a 20×40 drawable in a
        // 60 px tall view gets 30×60 bounds.
        mChargingDrawable.bounds = Rect(
            0, 0, (mChargingDrawable.intrinsicWidth.toFloat() / mChargingDrawable.intrinsicHeight * h).toInt(), h
        )

    }

         /**
          *
          * @param shouldShowDetailInfoWhenCharging Boolean
          * @param isCharging Int 0 未充电 1 充电中 2 已经充满了
          * @param battery Int
          */
         @JvmOverloads
         fun setCharging(shouldShowDetailInfoWhenCharging: Boolean = false,isCharging: Int, battery: Int) {
        this.mIsCharging = isCharging
        this.mShouldShowDetailInfoWhenCharging = shouldShowDetailInfoWhenCharging
        // Levels above 100 are stored as 100, so 120 draws a full bar and the fill cannot pass the
        // rectangle's right edge.
        this.mBattery = if (battery > 100) 100 else battery
        invalidate()
    }

    /**
     * Swaps to the white background and a white normal fill; the low-battery and charging colors
     * stay the same.
     */
    fun setColorWhite() {
        background = resources.getDrawable(R.mipmap.ic_battery_bg_white)
        mNormalColor = 0xFFFFFFFF.toInt()
        invalidate()
    }
}
