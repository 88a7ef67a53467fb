/*
 * Fixed durations used as timeouts, an overall backstop and grace periods.
 */
package com.intellij.air.acp

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

val ACP_GENERATION_SETTINGS_INITIALIZE_TIMEOUT: Duration = 30.seconds

val ACP_GENERATION_SETTINGS_NEW_SESSION_TIMEOUT: Duration = 30.seconds

/**
 * Exceeds the two 30-second timeouts combined by five seconds.
 */
val ACP_GENERATION_SETTINGS_PROBE_TOTAL_BACKSTOP: Duration = 65.seconds

val ACP_AVAILABLE_COMMANDS_GRACE: Duration = 500.milliseconds

val ACP_AUTH_STATUS_PROBE_GRACE: Duration = 3.seconds
