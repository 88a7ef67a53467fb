/*
 * Suspends while it hands each invalidated target id from the flow to a collector bound to this
 * tracker, until the flow ends.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlinx.coroutines.flow.Flow

internal suspend fun AgentLaunchTargetProvisioningTracker.collectInvalidationEvents(
  invalidationEvents: Flow<AgentLaunchTargetId>,
) {
  invalidationEvents.collect(InvalidationEventCollector(tracker = this))
}
