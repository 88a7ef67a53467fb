package com.intellij.lang.javascript.service

import kotlinx.coroutines.flow.FlowCollector

internal class PrepareAndFinishActionFilterCollector(
  private val downstream: FlowCollector<PrepareAndFinishLock.State>
) : FlowCollector<PrepareAndFinishLock.State> {

  override suspend fun emit(value: PrepareAndFinishLock.State) {
    // Only states with exactly one reader pass; zero or several readers are dropped.
    if (value.readerCount == 1) {
      downstream.emit(value)
    }
  }
}
