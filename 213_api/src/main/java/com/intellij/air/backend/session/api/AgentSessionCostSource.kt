/*
 * Lets a session source load cost data for the given threads under a path, keyed by string.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentThreadCost
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionCostSource : AgentSessionSource {
  suspend fun loadThreadCosts(path: String, threads: List<AgentThread>): Map<String, AgentThreadCost>
}
