/*
 * Timing constants: READ_TICK sets the 250 ms polling interval for read tracking.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal val READ_TICK = 250.milliseconds

internal val CHANGED_FILE_READ_DELAY: Duration = 1500.milliseconds
