/*
 * Holds small decisions used when building and refreshing a thread view editor, plus constants
 * shared with it. A title update stores the title on the file and always refreshes the host
 * presentation. Only when the title actually changed does it also refresh the editor tab and
 * schedule a sync with the backend mirror. Tab actions are packed into at most one action group.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.thread.view.AgentThreadViewBundle.message
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls

/**
 * Hidden as soon as either the submit is waiting or the launch was accepted.
 */
private fun AgentThreadViewVirtualFile.shouldHideNewSessionComposer(): Boolean =
  newSessionComposerSubmitWaiting() || newSessionLaunchAccepted()

/**
 * Only the NATIVE and TERMINAL surfaces get a tab label; any other surface yields null.
 */
private fun agentSessionSurfaceLabel(surfaceId: AgentThreadInteractionSurfaceId): @Nls String? {
  return when (surfaceId) {
    AgentThreadInteractionSurfaces.NATIVE -> message("thread.view.surface.tab.gui")
    AgentThreadInteractionSurfaces.TERMINAL -> message("thread.view.surface.tab.tui")
    else -> null
  }
}

/**
 * Blocks while a deferred start is waiting or has ended without starting, whether it succeeded or
 * failed; a null state or any other phase lets initialization go ahead.
 */
private fun shouldBlockContentInitialization(state: AgentThreadViewDeferredStartState?): Boolean {
  return when (state?.phase) {
    AgentThreadViewDeferredStartPhase.WAITING,
    AgentThreadViewDeferredStartPhase.SUCCESS_NO_START,
    AgentThreadViewDeferredStartPhase.FAILURE_NO_START -> true
    else -> false
  }
}

internal const val AGENT_SESSION_VIEW_COMPONENT_NAME: String = "air-session-view"
/**
 * Value is in milliseconds.
 */
internal const val DEFERRED_START_PROGRESS_DELAY_MS: Int = 300

private const val OPEN_UI_SPLIT_PROPORTION_KEY: String = "air.session.openui.split"
private const val OPEN_UI_SPLIT_DEFAULT_PROPORTION: Float = 0.4f
private val LOG = Logger.getInstance(AgentThreadViewContentManager::class.java)

fun updateAgentThreadViewContentTitle(project: Project, file: AgentThreadViewVirtualFile, threadTitle: String): Boolean {
  val changed = file.updateBootstrapThreadTitle(threadTitle)
  updateAgentThreadViewHostPresentation(project, file)
  // The host presentation was refreshed above even when the title did not change.
  if (!changed) {
    return false
  }
  FileEditorManager.getInstance(project).updateFilePresentation(file)
  scheduleSyncEditorWithBackendMirror(project, file)
  return true
}

fun buildAgentThreadViewEditorTabActionGroup(actions: List<AnAction>): ActionGroup? {
  // An empty list gives null, so no group is added.
  if (actions.isEmpty()) {
    return null
  }
  // A single action that is already an ActionGroup is returned as is; a single plain action gets
  // wrapped, and two or more are wrapped together.
  return if (actions.size == 1) actions.single() as? ActionGroup ?: DumbAwareAgentThreadViewActionGroup(actions.single()) else DumbAwareAgentThreadViewActionGroup(actions)
}
