/*
 * For each wire state the flow emits, stores the value converted by a.s in ConnectionStateHolder,
 * then notifies the owning ConnectionController of the change.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.Y.s.a
import com.intellij.platform.split.connection.s.B
import com.jetbrains.thinclient.connection.state.ConnectionStateHolder
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateCollector(
    val `this$0`: ConnectionController,
) : FlowCollector<B> {
  override suspend fun emit(value: B) {
    ConnectionStateHolder.setState(a.s(value))
    `this$0`.onWireStateChanged(value)
  }
}
