package com.intellij.air.backend.copilot.threads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel

/**
 * Slow fallback pass: posts FullRescan to the pending channel once every fullPassInterval.
 */
internal suspend fun CoroutineScope.runPassLoop(
  store: CopilotSessionStore,
  pending: Channel<CopilotStoreSignal>,
) {
  // Runs until the coroutine is cancelled.
  while (true) {
    // Delay first, so the first FullRescan arrives one interval after start.
    delay(store.fullPassInterval)
    pending.send(CopilotStoreSignal.FullRescan)
  }
}
