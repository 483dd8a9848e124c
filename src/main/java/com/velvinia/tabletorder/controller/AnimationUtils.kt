/*
 * Plays a frame-by-frame animation on an ImageView by driving one ValueAnimator from 0 to 1.
 * Progress picks the frame and a proportional horizontal shift. Starting a new animation cancels
 * the running one.
 */
package com.velvinia.tabletorder.controller

import android.animation.ValueAnimator
import android.widget.ImageView

object AnimationUtils {
    /**
     * There is one shared animator, so only one animation runs at a time across all image views.
     */
    private var animator: ValueAnimator? = null

    fun startFrameAnimation(
        imageView: ImageView,
        images: Array<Int>,
        duration: Long,
        translationX: Float,
        repeatCount: Int
    ) {
        stopFrameAnimation()
        val frameCount = images.size
        if (frameCount == 0) return

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            this.repeatCount = repeatCount
            this.repeatMode = ValueAnimator.RESTART
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // With 4 frames, progress 0.5 gives index 2, and progress 1.0 gives 4, which is
                // clamped to 3.
                val index = (progress * frameCount).toInt().coerceAtMost(frameCount - 1)
                imageView.setImageResource(images[index])
                imageView.translationX = progress * translationX
            }
            start()
        }
    }

    fun stopFrameAnimation() {
        animator?.cancel()
        animator = null
    }
}
