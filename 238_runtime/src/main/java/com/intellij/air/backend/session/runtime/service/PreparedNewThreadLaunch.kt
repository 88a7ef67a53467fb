/*
 * Bundles every input gathered for launching a new agent thread into one immutable value. Its
 * extra properties read through to the launch settings' route and to the target preparation, so
 * callers never have to reach into those nested objects themselves.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentPendingThreadMetadata
import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutor
import com.intellij.air.backend.session.launch.AgentLaunchTargetPreparation
import com.intellij.air.backend.session.launch.AgentSessionPromptPayload
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto

import java.nio.file.Path

import kotlin.io.path.invariantSeparatorsPathString

/**
 * Equality, hashing and copy() cover only the constructor properties; the getters below are
 * recomputed on every access.
 */
internal data class PreparedNewThreadLaunch(
  val descriptor: AgentDescriptor,
  val mode: AgentThreadLaunchMode,
  val launchProfile: AgentPromptLaunchProfile?,
  val launchSettings: AgentThreadLaunchSettingsDto,
  val projectDirectory: Path,
  val identity: String,
  val pendingMetadata: AgentPendingThreadMetadata?,
  val launchTargetExecutor: AgentLaunchTargetExecutor,
  val sessionModeKind: AgentModeKind,
  val payload: AgentSessionPromptPayload,
  val preparation: AgentLaunchTargetPreparation.Prepared,
  val abandonedLaunchRelease: AbandonedLaunchRelease,
) {
  /**
   * This is read from launchSettings each time, so agentId and interactionSurfaceId always match
   * the route in the current settings, even after copy().
   */
  val route: AgentLaunchRoute
    get() = launchSettings.route

  val agentId
    get() = route.agentId

  val interactionSurfaceId
    get() = route.interactionSurfaceId

  val launchSpec: AgentThreadLaunchSpec
    get() = preparation.launchSpec

  val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan
    get() = preparation.initialMessageDispatchPlan

  /**
   * This is null when the preparation did not preallocate a thread id.
   */
  val runtimeThreadId: String?
    get() = preparation.preallocatedThreadId

  /**
   * The separator is '/' on every platform, so the same directory gives the same string on Windows
   * and Unix.
   */
  val projectDirectoryString: String
    get() = projectDirectory.invariantSeparatorsPathString
}
