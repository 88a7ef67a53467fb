/*
 * Declares two file-private layout constants for the note panel's vertical padding and left
 * border.
 */
package com.intellij.air.frontend.sdd.comments

private const val PANEL_VERTICAL_PADDING = 10
private const val PANEL_LEFT_BORDER = 10
