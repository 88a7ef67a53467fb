package com.intellij.lang.javascript.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect wraps the downstream collector in a new filter and collects upstream again.
 */
internal class AcquireReadPermitFilterFlow(private val upstream: Flow<PrepareAndFinishLock.State>) : Flow<PrepareAndFinishLock.State> {
  override suspend fun collect(collector: FlowCollector<PrepareAndFinishLock.State>) {
    upstream.collect(AcquireReadPermitFilterCollector(collector))
  }
}
