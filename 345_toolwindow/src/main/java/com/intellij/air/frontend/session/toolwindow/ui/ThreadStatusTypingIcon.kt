/*
 * Builds the three-dot typing animation as 30 frames of 50 ms each, one full 1500 ms cycle. Each
 * frame is made by rewriting every opacity attribute in the light or dark SVG resource and
 * rasterizing the result at the requested scale. Every dot follows the same rise, fall and rest
 * curve, shifted by its own delay, so the pulse walks across the dots. The AnimatedIcon holds only
 * lightweight frame wrappers and leaves rendering to the frame cache.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.icons.AirFrontendSessionToolwindowIcons
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.icons.toRetinaAwareIcon
import com.intellij.ui.svg.loadSvg
import com.intellij.util.animation.Easing
import java.awt.image.BufferedImage
import javax.swing.Icon

internal fun createThreadStatusTypingIcon(): AnimatedIcon {
  return AnimatedIcon(
    threadStatusTypingFrameDelayMs,
    *Array(threadStatusTypingFrameCount) { frameIndex ->
      ThreadStatusTypingFrameIcon(frameIndex)
    },
  )
}

internal fun createThreadStatusTypingFrameIcon(
  frameIndex: Int,
  dark: Boolean,
  pixelScale: Float,
  systemScale: Float,
): Icon {
  val image = renderThreadStatusTypingFrame(
    frameIndex = frameIndex,
    dark = dark,
    pixelScale = pixelScale,
  )
  // The image is rendered at pixelScale, and systemScale tells the icon how to map those pixels
  // back to logical size.
  return toRetinaAwareIcon(image, systemScale)
}

internal fun renderThreadStatusTypingFrame(
  frameIndex: Int,
  dark: Boolean,
  pixelScale: Float,
): BufferedImage {
  require(frameIndex in 0 until threadStatusTypingFrameCount)
  require(pixelScale > 0f)
  val svg = threadStatusTypingFrameSvg(frameIndex = frameIndex, dark = dark)
  return loadSvg(svg.encodeToByteArray(), scale = pixelScale)
}

// Replaces each dot's opacity attribute, in document order, with its value at this frame's time.
internal fun threadStatusTypingFrameSvg(frameIndex: Int, dark: Boolean): String {
  require(frameIndex in 0 until threadStatusTypingFrameCount)
  val source = if (dark) threadStatusTypingDarkSvg else threadStatusTypingLightSvg
  // For example, frame 3 is 150 ms into the cycle.
  val elapsedMs = frameIndex * threadStatusTypingFrameDelayMs
  var dotIndex = 0
  // dotIndex counts matches in order, so the source must contain exactly one opacity attribute per
  // delay, three in all, or a require fails.
  val result = ThreadStatusTypingOpacityPattern.replace(source) { matchResult ->
    require(dotIndex < threadStatusTypingDotDelaysMs.size)
    val opacity = threadStatusTypingOpacity(
      elapsedMs = elapsedMs,
      delayMs = threadStatusTypingDotDelaysMs[dotIndex],
    )
    dotIndex++
    "opacity=\"$opacity\""
  }
  require(dotIndex == threadStatusTypingDotDelaysMs.size)
  return result
}

internal fun threadStatusTypingOpacity(elapsedMs: Int, delayMs: Int): Double {
  // floorMod keeps the phase in 0..1499 when the delay is larger than the elapsed time. For
  // example, elapsed 150 with delay 200 gives 1450, which falls in the resting tail.
  val localElapsedMs = Math.floorMod(elapsedMs - delayMs, threadStatusTypingDurationMs)
  return when {
    // In the first 450 ms the dot rises from 0.35 to 1. For example, elapsed 150 with delay 0
    // gives progress 1/3.
    localElapsedMs < threadStatusTypingFadeDurationMs -> interpolateTypingOpacity(
      start = threadStatusTypingRestingOpacity,
      end = 1.0,
      progress = localElapsedMs.toDouble() / threadStatusTypingFadeDurationMs,
    )
    // The next 450 ms fall back to rest, and the last 600 ms of the cycle hold the resting
    // opacity.
    localElapsedMs < threadStatusTypingFadeDurationMs * 2 -> interpolateTypingOpacity(
      start = 1.0,
      end = threadStatusTypingRestingOpacity,
      progress = (localElapsedMs - threadStatusTypingFadeDurationMs).toDouble() / threadStatusTypingFadeDurationMs,
    )
    else -> threadStatusTypingRestingOpacity
  }
}

private fun interpolateTypingOpacity(start: Double, end: Double, progress: Double): Double {
  return start + (end - start) * Easing.EASE_IN_OUT.calc(progress)
}

/**
 * A missing resource fails through requireNotNull, and the stream is closed after it is read.
 */
private fun loadThreadStatusTypingSvg(path: String): String {
  val stream = requireNotNull(AirFrontendSessionToolwindowIcons::class.java.classLoader
    .getResourceAsStream(path))
  return stream.use { source -> source.readAllBytes().toString(Charsets.UTF_8) }
}

private const val threadStatusTypingDurationMs = 1_500
private const val threadStatusTypingFrameDelayMs = 50
/**
 * This divides evenly to 30, so the last frame starts at 1450 ms and the cycle wraps without a
 * gap.
 */
internal const val threadStatusTypingFrameCount = threadStatusTypingDurationMs / threadStatusTypingFrameDelayMs
private const val threadStatusTypingFadeDurationMs = 450
private const val threadStatusTypingRestingOpacity = 0.35
private val threadStatusTypingDotDelaysMs = intArrayOf(0, 200, 400)
private val ThreadStatusTypingOpacityPattern = Regex("opacity=\"[^\"]+\"")
private const val threadStatusTypingLightResource = "icons/threadStatusTyping.svg"
private const val threadStatusTypingDarkResource = "icons/threadStatusTyping_dark.svg"
/**
 * Each theme's SVG is read once, on first use.
 */
private val threadStatusTypingLightSvg by lazy {
  loadThreadStatusTypingSvg(threadStatusTypingLightResource)
}
private val threadStatusTypingDarkSvg by lazy {
  loadThreadStatusTypingSvg(threadStatusTypingDarkResource)
}
