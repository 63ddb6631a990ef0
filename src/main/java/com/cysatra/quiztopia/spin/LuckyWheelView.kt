/*
 * Draws a wheel of equal slices from data and spins it with a view animation so that a chosen
 * slice stops under the pointer. Each slice spans 360 divided by the item count in degrees.
 * Setting data redraws the wheel, and setRound sets how many full turns the next spin makes and,
 * with that, its duration.
 */
package com.cysatra.quiztopia.spin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.cysatra.quiztopia.model.LuckyItem

// The wheel: slice 0 is drawn centred under the pointer at the top, the others follow clockwise.
class LuckyWheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var data: List<LuckyItem> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    private var turns = 1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 16 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    fun setRound(round: Int) {
        turns = round
    }

    override fun onDraw(canvas: Canvas) {
        // With ten items each slice is 36°, and slice i spans i*36-108 to i*36-72 so that its
        // centre sits at i*36-90, which is straight up for slice 0. An empty list draws nothing.
        val sweep = 360f / data.size
        val radius = minOf(width, height) / 2f
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        data.forEachIndexed { i, item ->
            paint.color = item.color
            canvas.drawArc(bounds, i * sweep - 90 - sweep / 2, sweep, true, paint)
            paint.color = Color.WHITE
            canvas.save()
            // Rotating by the slice's centre angle moves the label, drawn above the centre at 0.7
            // of the radius, into the middle of that slice.
            canvas.rotate(i * sweep, width / 2f, height / 2f)
            canvas.drawText(item.topText ?: "", width / 2f, height / 2f - radius * 0.7f, paint)
            canvas.restore()
        }
    }

    // Turns the wheel clockwise `round` full turns and more, and stops with slice index under the pointer.
    fun startLuckyWheelWithTargetIndex(index: Int) {
        // Folding the rotation into 0..360 makes each spin start near zero; without it a second
        // spin to the same total angle would not move.
        rotation %= 360f
        // Rotating clockwise by 360 - index*sweep brings the centre of slice index to the top. For
        // example, with ten slices, index 3 and 8 turns, the target is 8*360 + 252 = 3132° over
        // 4000 ms.
        animate().rotation(turns * 360f + (360f - index * 360f / data.size) % 360f)
            .setDuration(turns * 500L).setInterpolator(DecelerateInterpolator()).start()
    }
}
