package com.intellij.lang.javascript.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PrepareAndFinishActionFilterFlow(private val upstream: Flow<PrepareAndFinishLock.State>)
  : Flow<PrepareAndFinishLock.State> {

  override suspend fun collect(collector: FlowCollector<PrepareAndFinishLock.State>) {
    // Each collect collects upstream anew through a fresh filtering collector, sharing nothing
    // between collectors.
    upstream.collect(PrepareAndFinishActionFilterCollector(collector))
  }
}
