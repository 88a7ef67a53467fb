package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionLauncher
import com.intellij.air.frontend.launch.AgentNewSessionMessageStart
import com.intellij.air.frontend.launch.agentNewSessionLauncher
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.awt.Component
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Default [ThreadGuiNewSessionService] implementation.
 *
 * @param project The project whose launch machinery places the new session.
 * @param ref The hosted session's identity; supplies the launch target and the diagnostic id.
 * @param model The thread model; only its launch profile is read here.
 * @param contextComponent Component the fallback new-session launch is anchored to.
 * @param launcher Launch machinery; defaults to [agentNewSessionLauncher].
 */
class ThreadGuiNewSessionServiceImpl(
  private val project: Project,
  private val ref: ThreadGuiRef,
  private val model: ThreadGuiNewSessionModel,
  private val contextComponent: Component,
  private val launcher: () -> AgentNewSessionLauncher = ::agentNewSessionLauncher,
) : ThreadGuiNewSessionService {

  override fun openNewSession(composerState: AgentNewSessionComposerState) {
    val profile = model.profile.value
    // Without a profile the draft cannot be replayed. A plain new session opens from the failure
    // place instead, and composerState is dropped.
    if (profile == null) {
      LOG.warn("[${ref.localSessionId}] the session has no launch route, so New Session uses the toolbar action without the draft")
      launchNewAirSession(project = project, contextComponent = contextComponent, place = "Air.SessionFailure")
      return
    }
    // The launcher factory is called on every request, not once at construction.
    launcher().launch(
      eventSearchWorkspaceId = ref.sessionWorkspaceId,
      projectDirectory = ref.projectDirectory,
      profile = profile,
      project = project,
      entryPoint = AgentEntryPoint.TOOLBAR,
      composerState = composerState,
    )
  }

  /**
   * Materializes a follow-up as a brand-new session using this content's launch profile.
   *
   * The launch is started on the EDT and awaited; returns `false` when the model has no launch
   * profile, otherwise whether the new session was launched.
   */
  override suspend fun startWithMessage(message: String, displayText: String): Boolean {
    val profile = model.profile.value
    // Unlike openNewSession, there is no fallback launch here. The caller only sees false, and the
    // message is not sent anywhere.
    if (profile == null) {
      LOG.warn("[${ref.localSessionId}] the session has no launch route, so it starts no new session with the message")
      return false
    }
    // Only the launcher call runs on the EDT. The await below runs in the caller's context, so the
    // EDT is not held while the launch completes.
    val start = withContext(Dispatchers.EDT) {
      launcher().startWithMessage(
        eventSearchWorkspaceId = ref.sessionWorkspaceId,
        projectDirectory = ref.projectDirectory,
        profile = profile,
        project = project,
        entryPoint = AgentEntryPoint.TOOLBAR,
        start = AgentNewSessionMessageStart(message = message, displayText = displayText),
      )
    }
    // Suspends until the launch settles, then reports whether a session was actually launched.
    return start.await().launched
  }
}

private val LOG: Logger = Logger.getInstance(ThreadGuiNewSessionServiceImpl::class.java)
