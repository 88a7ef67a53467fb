package com.intellij.lang.javascript.service

import kotlinx.coroutines.flow.FlowCollector

internal class AcquireReadPermitFilterCollector(
  private val downstream: FlowCollector<PrepareAndFinishLock.State>
) : FlowCollector<PrepareAndFinishLock.State> {

  override suspend fun emit(value: PrepareAndFinishLock.State) {
    // States where isWriteOrPending is true are dropped; all others pass unchanged.
    if (!value.isWriteOrPending) {
      downstream.emit(value)
    }
  }
}
