/*
 * Marks the connection link expired whenever a collected flow emits, using the shared connection
 * flow service.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.split.connection.impl.ConnectionFlowService
import kotlinx.coroutines.flow.FlowCollector

internal object LinkExpiryCollector : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    // The emitted value is ignored, so each emission sets the flag to true again.
    ConnectionFlowService.getInstance().setLinkExpired(true)
  }
}
