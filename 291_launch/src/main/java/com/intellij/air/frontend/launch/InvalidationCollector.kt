/*
 * Acts as a flow collector that turns each emitted target id into a tracker invalidation, handling
 * one value at a time.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.EDT

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each invalidated target id to the [AgentLaunchTargetProvisioningTracker] on the EDT.
 */
private class InvalidationCollector(private val tracker: AgentLaunchTargetProvisioningTracker) : FlowCollector<AgentLaunchTargetId?> {
  override suspend fun emit(value: AgentLaunchTargetId?) {
    // Emit suspends until the EDT call returns, and a null value reaches invalidate unchanged.
    withContext(Dispatchers.EDT) {
      tracker.invalidate(value)
    }
  }
}
