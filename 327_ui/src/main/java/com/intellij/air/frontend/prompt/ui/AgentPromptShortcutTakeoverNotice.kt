/*
 * Builds the view model of a one-row notice shown when the global prompt's shortcut has taken over
 * another binding, or returns null when no takeover applies. The input event comes from the
 * invocation's actionEvent attribute. shortcutTakeoverForNotice matches that event against the
 * pending takeovers of a fresh model. The resulting takeover, that same model, an actions service,
 * and the takeover's shortcut text and message are then wired into a view model tied to the
 * caller's scope.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.settings.AgentShortcutTakeover
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.AgentShortcutTakeoverActionsServiceImpl
import com.intellij.air.ui.AgentShortcutTakeoverModelImpl
import com.intellij.air.ui.AgentShortcutTakeoverNoticeLayout
import com.intellij.air.ui.AgentShortcutTakeoverNoticePresentation
import com.intellij.air.ui.AgentShortcutTakeoverNoticeViewModel
import com.intellij.air.ui.AgentShortcutTakeoverNoticeViewModelImpl
import com.intellij.air.ui.airShortcuts
import com.intellij.air.ui.shortcutTakeoverForNotice
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.keymap.KeymapUtil

import kotlinx.coroutines.CoroutineScope

internal fun createAgentPromptShortcutTakeoverNoticeViewModel(
  scope: CoroutineScope,
  invocationData: AgentPromptInvocationData,
): AgentShortcutTakeoverNoticeViewModel? {
  val model = AgentShortcutTakeoverModelImpl()
  // A missing attribute, or one of another type, gives a null event rather than an exception.
  val inputEvent = (invocationData.attributes["actionEvent"] as? AnActionEvent)?.inputEvent
  val takeover = shortcutTakeoverForNotice(
    actionId = "AgentPrompt.OpenGlobalPalette",
    actionInputEvent = inputEvent,
    pendingTakeovers = model.pending.value,
  ) ?: return null

  // The notice shows the first AIR shortcut of the taken-over binding.
  val activeShortcut = takeover.airShortcuts().first()
  return AgentShortcutTakeoverNoticeViewModelImpl(
    takeover = takeover,
    model = model,
    actionsService = AgentShortcutTakeoverActionsServiceImpl(),
    presentation = AgentShortcutTakeoverNoticePresentation(
      activeShortcutText = KeymapUtil.getShortcutText(activeShortcut),
      message = takeover.noticeMessage(),
    ),
    layout = AgentShortcutTakeoverNoticeLayout.ONE_ROW,
    coroutineScope = scope,
  )
}

private fun AgentShortcutTakeover.noticeMessage(): String = when (this) {
  AgentShortcutTakeover.GLOBAL_PROMPT_DOUBLE_CTRL ->
    AgentThreadsBundle.message("shortcut.takeover.notice.global.prompt")
  AgentShortcutTakeover.GLOBAL_PROMPT_BACKSLASH ->
    AgentThreadsBundle.message("shortcut.takeover.notice.global.prompt.ai.assistant")
  // Reaching this kind throws IllegalStateException; because the when has no else branch, a new
  // enum constant fails compilation until it is handled here.
  AgentShortcutTakeover.AGENT_SESSIONS_NUMBER_SHORTCUT ->
    error("The global prompt does not show the notice of $this")
}
