/*
 * Holds three float measurements: width, height and baseline.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

internal data class MarkdownFileTextMetrics(val width: Float, val height: Float, val baseline: Float)
