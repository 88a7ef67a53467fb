/*
 * Waits for the delay read from the current settings, but returns immediately when
 * TurnClient.names() yields null.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.platform.codeWithMe.settings.turn.SettingsProvider
import kotlinx.coroutines.delay
import kotlin.time.Duration

private class TurnClientDelayLoop {
  suspend fun run() {
    TurnClient.names() ?: return

    //wait specified time
    val delay: Duration = SettingsProvider.settings.current().delay()
    // Suspends without blocking the thread, and cancelling the coroutine ends the wait early.
    delay(delay)
  }
}
