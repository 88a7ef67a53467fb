/*
 * Defines a client that, given a project and a launch route, returns a stream of agent identity
 * verdicts.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

interface AgentPromptAgentIdentityClient {
  fun agentIdentityVerdict(project: Project, route: AgentLaunchRoute): Flow<AgentPromptAgentIdentityVerdict>
}
