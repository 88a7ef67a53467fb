package com.jetbrains.thinclient.settings

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Synchronizes the given session every 2 seconds for as long as the coroutine runs.
 * Does nothing when there is no session.
 */
internal val synchronizeSessionPeriodically: suspend (SettingsSynchronizer.SynchronizationSession?) -> Unit = { session ->
    if (session != null) {
        while (true) {
            session.sync()
            delay(2.seconds)
        }
    }
}
