/*
 * A seek bar that paints a row of colored, rounded segments sized by percent, with the standard
 * seek bar drawn on top, and that ignores touch. setProgressItems stores the segments and works
 * out the percent left over. onDraw paints that leftover part at the right in colorPrimaryDark,
 * then the segments from right to left. With no segments it paints one full-width bar in
 * progressBarBg.
 */
package com.sg.alvovik.utils.customprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.sg.alvovik.R

class CustomProgressBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    private var progressItems: ArrayList<ProgressSegment> = ArrayList()
    /**
     * 100 minus the sum of all segment percents; 30 and 50 leave 20. If the sum is 100 or more, no
     * remaining part is drawn.
     */
    private var remainingPercent = 100f
    private val paint: Paint = Paint()
    private val rect: RectF = RectF()
    private val remainingItem: ProgressSegment = ProgressSegment()

    fun setProgressItems(progressItemsList: ArrayList<ProgressSegment>) {
        remainingPercent = 100f
        // The list is kept by reference, so later changes to it show up on the next draw.
        progressItems = progressItemsList

        for (item in progressItemsList) {
            remainingPercent -= item.percent
        }
    }

    override fun onDraw(canvas: Canvas) {
        val x: Int = getWidth()
        val y: Int = getHeight()
        val thumbOffset: Int = getThumbOffset()
        if (progressItems.size > 0) {
            // Segment colors are color resource ids, resolved through ContextCompat.getColor when
            // drawn.
            remainingItem.color = R.color.colorPrimaryDark
            remainingItem.percent = remainingPercent

            // With a positive remainder, lastIndex points one past the list, and that extra index
            // stands for the remaining part, drawn first at the far right.
            var lastIndex: Int = progressItems.size - 1
            if (remainingPercent > 0f) {
                lastIndex += 1
            }

            // Segments are drawn from right to left; each one reaches into the
            // previously drawn one by the extra width.
            var rightX = x
            var originX = 0
            var index = lastIndex
            while (index >= 0) {
                val segment = if (index == lastIndex && remainingPercent > 0f) {
                    remainingItem
                } else {
                    progressItems[index]
                }
                // Zero-percent segments are skipped and leave rightX unchanged.
                if (segment.percent > 0f) {
                    paint.color = ContextCompat.getColor(context, segment.color)
                    // Width is the segment's share of the view width, plus extra_width times the
                    // list size, over 100. With x 1000, 20 percent, extra_width 10 and three
                    // items, this gives (20000 + 30) / 100 = 200.
                    val width =
                        ((segment.percent * x + resources.getDimensionPixelSize(R.dimen.extra_width) * progressItems.size) / 100).toInt()
                    var tempX: Int = rightX - width
                    // The first segment is stretched to start at 0, so rounding leaves no gap on
                    // the left.
                    if (index == 0 && tempX != 0) {
                        tempX = 0
                    }

                    // originX is 0 for the first drawn part and extra_width after it, clipped to
                    // the view's width.
                    var endX = rightX + originX
                    if (endX > x) {
                        endX = x
                    }

                    rect.set(
                        tempX.toFloat(),
                        (thumbOffset / 2).toFloat(),
                        endX.toFloat(),
                        (y - thumbOffset / 2).toFloat()
                    )
                    canvas.drawRoundRect(rect, 20f, 20f, paint)
                    originX =
                        resources.getDimensionPixelSize(R.dimen.extra_width)
                    rightX = tempX
                }
                index--
            }
            // Drawn after the segments, so the seek bar's own drawing sits on top of them.
            super.onDraw(canvas)
        } else {
            paint.color = ContextCompat.getColor(context, R.color.progressBarBg)
            rect.set(
                0f,
                (thumbOffset / 2).toFloat(),
                x.toFloat(),
                (y - thumbOffset / 2).toFloat()
            )
            canvas.drawRoundRect(rect, 20f, 20f, paint)
            super.onDraw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch without passing it to the seek bar, so the user cannot drag it.
        return true
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
