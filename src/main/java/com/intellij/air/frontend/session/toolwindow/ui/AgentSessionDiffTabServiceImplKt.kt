/*
 * Defines two file-private durations, five seconds and fifty milliseconds.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val TAB_OPEN_TIMEOUT: Duration = 5.toDuration(DurationUnit.SECONDS)

/**
 * Fifty milliseconds divides five seconds into 100 steps.
 */
private val TAB_OPEN_STEP: Duration = 50.toDuration(DurationUnit.MILLISECONDS)
