/*
 * Declares the ways to open a new agent session in a project. Every method takes the same
 * workspace id, project directory, launch profile, project and entry point. Only startWithMessage
 * and openDraft return something. openDraft's default body calls error(), so it throws
 * IllegalStateException unless an implementation overrides it.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Deferred
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
interface AgentNewSessionLauncher {
  /**
   * The result comes back as a Deferred, which callers await to get the AgentPromptLaunchResult.
   */
  fun startWithMessage(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    start: AgentNewSessionMessageStart,
  ): Deferred<AgentPromptLaunchResult>

  /**
   * Kotlin forbids overrides from redeclaring these default arguments, so the null defaults
   * declared here apply to every implementation.
   */
  @ApiStatus.Internal
  fun launch(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState? = null,
    sessionFolderId: SessionFolderId? = null,
  )

  /**
   * The chain is a required argument here, while AgentNewSessionComposerState carries it only as
   * the optional chainedSession.
   */
  @ApiStatus.Internal
  fun launchChainedSession(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    chain: AgentNewSessionChain,
  )

  /** Unsupported unless a launcher overrides it. */
  @ApiStatus.Experimental
  fun openDraft(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState,
    sessionFolderId: SessionFolderId? = null,
  ): AgentNewSessionDraftHandle =
    error("This launcher does not support identified drafts")
}
