/*
 * An immutable bundle of everything gathered to start a new agent thread: agent descriptor, launch
 * settings, the prepared launch target, identities, folder membership and the handle for releasing
 * an abandoned launch. The body adds no state. Its getters read through to `launchSettings.route`
 * and `preparation`, so callers get one view without copying those values into fields. Being a
 * data class, only constructor values count in equality and `copy`. `sessionPublished` is the only
 * optional value and defaults to null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentPendingThreadMetadata
import com.intellij.air.backend.session.api.AgentSessionPublishedHandler
import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutor
import com.intellij.air.backend.session.launch.AgentLaunchTargetPreparation
import com.intellij.air.backend.session.launch.AgentSessionPromptPayload
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

internal data class PreparedNewThreadLaunch(
  val descriptor: AgentDescriptor,
  val mode: AgentThreadLaunchMode,
  val launchProfile: AgentPromptLaunchProfile?,
  val launchSettings: AgentThreadLaunchSettingsDto,
  val projectDirectory: Path,
  val identity: String,
  val showsDraft: Boolean,
  val pendingMetadata: AgentPendingThreadMetadata?,
  val launchTargetExecutor: AgentLaunchTargetExecutor,
  val sessionModeKind: AgentModeKind,
  val payload: AgentSessionPromptPayload,
  val localSessionIdentity: LocalSessionIdentity,
  val preparation: AgentLaunchTargetPreparation.Prepared,
  val abandonedLaunchRelease: AbandonedLaunchRelease,
  val folderMembership: LaunchFolderMemberships.LaunchFolderMembership,
  val sessionPublished: AgentSessionPublishedHandler? = null,
) {
  /**
   * Read from `launchSettings` on every access, and `agentId` and `interactionSurfaceId` both
   * derive from it, so all three always match the settings held.
   */
  val route: AgentLaunchRoute
    get() = launchSettings.route

  val agentId
    get() = route.agentId

  val interactionSurfaceId
    get() = route.interactionSurfaceId

  /**
   * Delegated to the preparation rather than stored, so the spec and the dispatch plan below
   * cannot drift from the prepared target.
   */
  val launchSpec: AgentThreadLaunchSpec
    get() = preparation.launchSpec

  val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan
    get() = preparation.initialMessageDispatchPlan

  /**
   * Null whenever the preparation carries no preallocated thread id.
   */
  val runtimeThreadId: String?
    get() = preparation.preallocatedThreadId

  /**
   * Uses '/' as the separator on every OS, so `C:\work\proj` reads as `C:/work/proj`.
   */
  val projectDirectoryString: String
    get() = projectDirectory.invariantSeparatorsPathString

}
