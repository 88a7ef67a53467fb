package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.connection.ConnectionException
import kotlinx.coroutines.flow.FlowCollector

internal class FlagCollector : FlowCollector<Boolean> {
  // Aborts the collection on the first emitted value.
  override suspend fun emit(value: Boolean) {
    throw ConnectionException()
  }

  companion object {
    @JvmField
    val instance: FlagCollector = FlagCollector()
  }
}
