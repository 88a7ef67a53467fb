/*
 * Starts new agent sessions in two ways: a plain launch that creates a thread through a service,
 * and a chained launch that opens an inline prompt through an application-level service. The
 * caller picks the path; neither keeps state between calls.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.AgentNewSessionLauncher
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

internal class AgentNewSessionLauncherImpl : AgentNewSessionLauncher {
  override fun launch(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState?,
  ) {
    // The composer state is adjusted to the profile before launch; the chained path does the same
    // through effectiveInitialComposerState.
    val effectiveComposerState = effectiveInitialComposerState(initialComposerState, profile)
    // Only the adjusted state is passed on; the caller's initialComposerState is not used past
    // this point.
    createNewThreadViaService(sessionWorkspaceId, projectDirectory, profile, project, entryPoint, effectiveComposerState)
  }

  override fun launchChainedSession(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    chain: AgentNewSessionChain,
  ) {
    // The service is looked up on the application. If it is missing, the exception message gives
    // the class name, its class loader and the current client id.
    val service = ApplicationManager.getApplication().getService(AgentThreadsInlineNewThreadPromptService::class.java)
                  ?: throw RuntimeException("Cannot find service ${AgentThreadsInlineNewThreadPromptService::class.java.name}" +
                                            " (classloader=${AgentThreadsInlineNewThreadPromptService::class.java.classLoader}" +
                                            ", client=${ClientId.currentOrNull})")
    // The chain is wrapped in a new composer state, which is adjusted to the profile before the
    // inline prompt opens.
    service.openInlinePrompt(
      sessionWorkspaceId,
      projectDirectory,
      profile,
      project,
      entryPoint,
      effectiveInitialComposerState(AgentNewSessionComposerState(chain = chain), profile),
    )
  }
}
