/*
 * Constants for the banner; PROGRESS_SLOT is the progress bar's layout constraint.
 */
package com.intellij.air.frontend.launch

private const val PROGRESS_RESOLUTION: Int = 1_000

internal val PROGRESS_SLOT: Any = 1
