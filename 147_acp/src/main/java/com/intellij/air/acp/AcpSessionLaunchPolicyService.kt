/*
 * Contract for asking whether a launch route's agent is disabled and for observing changes to that
 * policy.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.AgentLaunchRoute
import kotlinx.coroutines.flow.StateFlow

interface AcpSessionLaunchPolicyService {
  fun isAgentDisabled(route: AgentLaunchRoute): Boolean

  val changes: StateFlow<*>
}
