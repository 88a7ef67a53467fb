package com.intellij.air.frontend.prompt.image.markup

import java.awt.image.BufferedImage
import kotlin.math.max

private const val RGB_MASK = 0xFFFFFF
private const val STROKE_SHARE = 0.005f
private const val MINIMUM_STROKE_WIDTH = 3.0f
private const val LINE_BREAK = "\n"
private const val MINIMUM_AREA_SIDE = 2.0f
private const val BLUR_SHARE = 0.012f
/**
 * For example, a 2000-pixel side gives a 24-pixel block, while 500 gives 6, which is raised to 12.
 */
private const val MINIMUM_BLUR_BLOCK = 12

// The stroke width grows with the long edge of the area, but never below the minimum.
fun imageMarkupStrokeWidth(area: ImageMarkupArea): Float = max(MINIMUM_STROKE_WIDTH, area.longEdge * STROKE_SHARE)

/**
 * Splitting always yields at least one line, so empty text gives one empty line and a trailing
 * break adds an empty last line.
 */
fun imageMarkupTextLines(text: String): List<String> = text.split(LINE_BREAK)

// The pixel block size of a blur, scaled by the larger side of the image.
fun imageMarkupBlurBlock(image: BufferedImage): Int =
  max(MINIMUM_BLUR_BLOCK, (max(image.width, image.height) * BLUR_SHARE).toInt())

fun imageMarkupArea(image: BufferedImage): ImageMarkupArea = ImageMarkupArea(0, 0, image.width, image.height)

fun ImageMarkupMark?.asText(): ImageMarkupMark.Text? = when (this) {
  is ImageMarkupMark.Text -> this
  is ImageMarkupMark.Stroke, is ImageMarkupMark.Arrow, is ImageMarkupMark.Box, is ImageMarkupMark.Blur, null -> null
}

// The index of the topmost text mark drawn under the point, or -1 if there is none.
fun List<ImageMarkupMark>.topTextIndexAt(point: ImageMarkupPoint): Int =
  indexOfLast { mark -> mark.asText()?.let { text -> ImageMarkupPainter.isOnText(text, point) } ?: false }
