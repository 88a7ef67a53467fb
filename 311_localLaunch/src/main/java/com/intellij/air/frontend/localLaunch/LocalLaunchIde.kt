/*
 * Declares the operations that local launch code calls on an IDE host: finding a host for a
 * project directory, checking its trust and targets, resolving and running a launch profile,
 * drafting a prompt, and following, listing or focusing sessions.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentLaunchHostTrust
import com.intellij.air.shared.prompt.AgentLaunchProfileRequest
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import kotlinx.coroutines.flow.Flow

/**
 * Every member except session returns a nullable type, so callers must treat null separately from
 * an empty list or false.
 */
internal interface LocalLaunchIde {
  suspend fun host(projectDirectory: String): AgentLaunchHost?
  suspend fun trust(host: AgentLaunchHost): AgentLaunchHostTrust?
  suspend fun targets(host: AgentLaunchHost): List<AgentLaunchTarget>?
  suspend fun resolve(request: AgentLaunchProfileRequest): AgentLaunchProfileResolution?
  suspend fun run(host: AgentLaunchHost, launch: AgentLaunchProfileResolution.Resolved, prompt: String, title: String?): AgentPromptLaunchResult?
  suspend fun draft(host: AgentLaunchHost, profile: AgentPromptLaunchProfile, prompt: String): Boolean?
  fun session(host: AgentLaunchHost, sessionId: String): Flow<LocalLaunchSession>
  suspend fun focus(host: AgentLaunchHost, sessionId: String): LocalLaunchFocusResult?
  suspend fun launchDirectories(): List<String>?
  fun focusedAt(): Long?
  suspend fun sessionIds(host: AgentLaunchHost): List<String>?
  suspend fun focusSessionIds(host: AgentLaunchHost): List<String>?
}
