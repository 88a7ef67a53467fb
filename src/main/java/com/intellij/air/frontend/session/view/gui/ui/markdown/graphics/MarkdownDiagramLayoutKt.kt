@file:JvmName("MarkdownDiagramLayoutKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import kotlin.math.ceil

/** Tolerance for the layout arithmetic done in panel pixels (see [MarkdownDiagramLayout]). */
private const val PIXEL_TOLERANCE = 1e-6

/** A diagram [size] in panel pixels, with the floating-point error of the layout math rounded out. */
fun diagramPixels(size: Double): Int = ceil(size - PIXEL_TOLERANCE).toInt()
