/*
 * Sets the time limit for stopping a session runtime to five seconds.
 */
package com.intellij.air.backend.session.runtime.service

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val SESSION_RUNTIME_STOP_TIMEOUT: Duration = 5.toDuration(DurationUnit.SECONDS)
