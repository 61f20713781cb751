/*
 * Image view that zooms its picture with a two-finger pinch by scaling its image matrix around the
 * pinch's focus point.
 */
package com.example.notebook.a007_30.customview

import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * 漫画图片，两指缩放
 */
class PinchImageView(context: Context) : ImageView(context) {
    private val scaleMatrix = Matrix()
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The first pinch copies the matrix the earlier scale type produced before switching
            // to MATRIX, so zooming starts from what is on screen.
            if (scaleType != ScaleType.MATRIX) {
                scaleMatrix.set(imageMatrix)
                scaleType = ScaleType.MATRIX
            }
            scaleMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = scaleMatrix
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Returning true claims the gesture, so the detector receives its later move events.
        return true
    }
}
