/*
 * Rebuilds a launch spec that resumes a thread, using the launch profile stored in its open
 * request. It returns null when that profile cannot be used.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.AgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto

private suspend fun resolveLostTerminalLaunchSpec(
  request: AgentThreadViewOpenRequest,
  agentId: AgentId,
  identity: AgentThreadIdentity,
): AgentThreadLaunchSpec? {
  val descriptor = request.descriptor
  // Without a stored launch profile, or launch settings derived from it, there is nothing to
  // resume from, so the result is null.
  val launchProfile = descriptor.launchProfile
    ?: return null
  val launchSettings = launchProfile.toAgentThreadLaunchSettingsDto()
    ?: return null
  // A profile saved for a different agent than the requested one also yields null.
  if (launchSettings.agentId != agentId) return null

  val sourceProjectPath = descriptor.sessionWorkspaceId.toLegacySourceProjectPath()
  // The resume intent goes from the workspace's legacy source path to the descriptor's project
  // directory for the given thread.
  val resumeIntent = AgentThreadLaunchIntent(
    sourceProjectPath = sourceProjectPath,
    targetProjectPath = descriptor.projectDirectory,
    operation = AgentThreadLaunchOperation.RESUME,
    threadId = identity.threadId,
    settings = launchSettings,
  )
  val reconstructData = AgentThreadLaunchPlanner.plan(resumeIntent)
  return reconstructData.launchSpec
}
