/*
 * Draws an animated GIF decoded into a Movie, stretched to fill the whole view. setGifResource
 * decodes the stream and records the frame size. onDraw then picks the frame from elapsed uptime,
 * scales the canvas and invalidates itself, so drawing repeats while a movie is set.
 */
package com.baidu.navisdk.ugc.eventdetails.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import java.io.InputStream

class GifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    // GIF 资源
    private var movie: Movie? = null

    // 开始时间
    private var startTime: Long = 0L

    // 资源宽高
    private var movieWidth = 0
    private var movieHeight = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        movie?.apply {
            val now = SystemClock.uptimeMillis()

            // The first drawn frame fixes the clock origin, and later frames measure elapsed time
            // from it.
            if (startTime == 0L) {
                startTime = now
            }

            // A zero duration falls back to 1000 ms so the modulo never divides by zero. With 2500
            // ms elapsed and a 1000 ms movie, relTime is 500.
            val duration = if (duration() == 0) 1000 else duration()
            val relTime = ((now - startTime) % duration).toInt()

            setTime(relTime)

            val sx = width.toFloat() / movieWidth
            val sy = height.toFloat() / movieHeight
            canvas.scale(sx, sy)

            draw(canvas, 0.0f, 0.0f)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * 通过 GIF 输入流设置资源
     */
    fun setGifResource(gifInputStream: InputStream) {
        movie = Movie.decodeStream(gifInputStream)
        movie?.apply {
            movieWidth = width()
            movieHeight = height()
            requestLayout()
        }
        invalidate()
    }
}
