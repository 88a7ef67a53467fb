/*
 * Contract for running automations through agent sessions: start takes an AutomationRun plus an
 * onPrepared callback for the session id, while continueRun and awaitCompletion act on an existing
 * session.
 */
package com.intellij.air.backend.session.runtime.automation

import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.session.state.AgentSessionId

interface AgentAutomationLaunchService {
  suspend fun automationAgent(): AgentLaunchTarget

  suspend fun start(
    run: AutomationRun,
    onPrepared: (AgentSessionId) -> Unit,
  ): AgentSessionId

  suspend fun continueRun(session: AgentSessionId, run: AutomationRun): Boolean

  suspend fun awaitCompletion(session: AgentSessionId)
}
