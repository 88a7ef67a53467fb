package com.intellij.air.frontend.session.view.gui.html

/**
 * A page block reported by the page script: its [id], its [top] offset within the page, its [height]
 * and its [width].
 */
data class InlineHtmlOutputBounds(val id: Int, val top: Int, val height: Int, val width: Int)
