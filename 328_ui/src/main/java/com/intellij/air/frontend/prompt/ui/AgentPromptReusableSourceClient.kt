/*
 * A single suspending lookup of reusable prompt source entries for a project path and agent id,
 * implementable as a lambda.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AgentPromptReusableSourceClient {
  suspend fun listReusablePromptSourceEntries(
    projectPath: String,
    agentId: String,
  ): List<AgentPromptReusableSourceEntry>
}
