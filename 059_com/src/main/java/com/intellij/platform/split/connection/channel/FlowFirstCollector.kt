package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// Suspends until the wrapped source flow of the owner emits its first value.
private class FlowFirstCollector(private val outer: ChannelController) {
  suspend fun collect() {
    DerivedFlow(sourceFlow()).first()
  }

  private fun sourceFlow(): Flow<*> = outer.sourceFlow
}
