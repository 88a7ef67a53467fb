package com.intellij.air.frontend.genui.swing

/** Size of the split divider. */
private const val DIVIDER: Int = 7

/** The natural height an intrinsically-sized component is capped at. */
private const val MAX_NATURAL_HEIGHT: Int = 640

/** Smallest split fraction. */
private val MIN_RATIO: Double = 0.1
