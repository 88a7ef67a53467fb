/*
 * Toggles the pin state of the Agent threads selected in the tree popup. update and
 * actionPerformed resolve the same list of session ids through the injected resolver. A selection
 * counts as pinned only when every id is pinned, so a mixed selection offers "pin" and pins them
 * all. Pin state is read from the pinned-sessions store and, when the single-tab view is off, also
 * from open editor tab state; writes go to both, in that order.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.state.PinnedSessionsStore
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.isAgentSessionViewSingleTabEnabled
import com.intellij.air.thread.view.isAgentSessionViewSingleTabEnabledAsync
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabCommandService
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.DumbAwareAction
import kotlinx.coroutines.launch

/**
 * Action-System adapter for pinning or unpinning the currently selected Agent thread(s).
 */
internal class AgentThreadsTreePopupToggleThreadPinAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val isThreadPinned: (SessionId) -> Boolean,
  private val setThreadPinned: suspend (SessionId, Boolean) -> Unit,
) : DumbAwareAction() {
  /**
   * Uses the default tree-popup resolver; the next constructor then supplies the store- and
   * tab-backed pin checks.
   */
  constructor() : this(::resolveTreePopupActionContext)

  constructor(resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?) : this(
    resolveContext = resolveContext,
    isThreadPinned = ::isThreadPinnedForTarget,
    setThreadPinned = ::setThreadPinnedForTarget,
  )

  /**
   * update reads services and tab state, so it runs on the background update thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val activeThreadIds = activeThreadTargets(e)
    // A null context or an empty selection hides the action entirely.
    if (activeThreadIds.isEmpty()) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    // For example, with two threads selected and one pinned, this is false, so the "pin" text and
    // icon are shown.
    val pinned = activeThreadIds.all(isThreadPinned)
    e.presentation.isEnabledAndVisible = true
    e.presentation.text = AgentThreadsBundle.message(
      if (pinned) {
        "action.AgentThreads.TreePopup.TogglePin.unpin.text"
      }
      else {
        "action.AgentThreads.TreePopup.TogglePin.text"
      }
    )
    e.presentation.icon = if (pinned) {
      AllIcons.General.PinSelected
    }
    else {
      AllIcons.Actions.PinTab
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val activeThreadIds = activeThreadTargets(e)
    if (activeThreadIds.isEmpty()) {
      return
    }

    // This mirrors update: if any thread is unpinned, all are pinned; only an all-pinned selection
    // is unpinned.
    val targetPinned = !activeThreadIds.all(isThreadPinned)
    // setThreadPinned suspends, so the ids are updated one after another inside the event's
    // coroutine scope.
    e.coroutineScope.launch {
      for (sessionId in activeThreadIds) {
        setThreadPinned(sessionId, targetPinned)
      }
    }
  }

  private fun activeThreadTargets(e: AnActionEvent): List<SessionId> {
    return resolveContext(e)
      ?.let(::activeSessionTargets)
      ?.map { it.id }
      ?: emptyList()
  }
}

/**
 * A store entry alone makes a thread pinned; otherwise a pinned open top-level tab counts, but
 * only when the single-tab view is disabled.
 */
internal fun isThreadPinnedForTarget(sessionId: SessionId): Boolean {
  if (service<PinnedSessionsStore>().isPinned(sessionId)) {
    return true
  }

  return !isAgentSessionViewSingleTabEnabled() &&
         service<AgentThreadViewOpenTabsPresentationStateService>().state.value.isPinnedTopLevelThread(
           sessionId.agentId,
           sessionId.launchTargetId,
           sessionId.workspaceId,
           sessionId.providerSessionId,
         )
}

private suspend fun setThreadPinnedForTarget(sessionId: SessionId, pinned: Boolean) {
  ApplicationManager.getApplication().serviceAsync<PinnedSessionsStore>().setPinned(sessionId, pinned)

  // The store is already updated; only in multi-tab mode are the open editor tabs also re-pinned
  // to match.
  if (isAgentSessionViewSingleTabEnabledAsync()) {
    return
  }

  AgentThreadViewEditorTabCommandService.getInstance().setOpenTopLevelThreadTabsPinned(
    agentId = sessionId.agentId,
    launchTargetId = sessionId.launchTargetId,
    projectPath = sessionId.workspaceId.toLegacyBackendPathString(),
    threadId = sessionId.providerSessionId,
    pinned = pinned,
  )
}
