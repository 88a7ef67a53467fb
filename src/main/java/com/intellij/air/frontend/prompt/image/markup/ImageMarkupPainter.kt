/*
 * Shared painter constants: a fully transparent colour, an antialiased font render context with
 * fractional metrics and identity transform, and scale factors for arrow heads, text halos and
 * plates.
 */
package com.intellij.air.frontend.prompt.image.markup

import java.awt.Color
import java.awt.font.FontRenderContext

private val TRANSPARENT: Color = Color(0, 0, 0, 0)
private val TEXT_RENDER_CONTEXT = FontRenderContext(null, true, true)

private const val LINE_METRICS_SAMPLE = "Ag"
private const val ARROW_HEAD_LENGTH_FACTOR = 4.0f
private const val ARROW_HEAD_WIDTH_FACTOR = 0.6f
private const val MINIMUM_ARROW_HEAD = 12.0f
private const val TEXT_HALO_FACTOR = 0.16f
private const val PLATE_SIDE_FACTOR = 0.3f
private const val PLATE_END_FACTOR = 0.06f
private const val PLATE_CORNER_FACTOR = 0.26f
private const val SEMI_TRANSPARENT_PLATE_ALPHA = 0.65
private const val CORNER_EPSILON = 0.001
