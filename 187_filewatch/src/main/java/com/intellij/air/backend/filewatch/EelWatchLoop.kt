/*
 * Defines the watch loop's logger, its timing constants and an endless flow of periodic
 * reconciliation ticks.
 */
package com.intellij.air.backend.filewatch

import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal val LOG = logger<EelWatchLoop>()

val EEL_WATCH_RECONCILIATION_INTERVAL: Duration = 60.seconds

internal val UNWATCH_TIMEOUT: Duration = 5.seconds

/**
 * Emits a tick every [EEL_WATCH_RECONCILIATION_INTERVAL], indefinitely.
 */
internal fun reconciliationTicks(): Flow<Unit> = flow {
  while (true) {
    // Delay precedes emit, so the first tick arrives a full 60 seconds after collection starts.
    delay(EEL_WATCH_RECONCILIATION_INTERVAL)
    emit(Unit)
  }
}
