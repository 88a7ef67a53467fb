/*
 * Pulls back the last queued message of the prompt composer that owns the focused editor. A
 * composer qualifies only when the focused editor's document is a prompt document and its model
 * reports canUnqueueLastMessage. Both update and actionPerformed repeat that lookup and the
 * voice-input check. As an ActionPromoter, the action puts itself ahead of other actions on the
 * same shortcut whenever a prompt composer is focused.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.composer.send.actions.isComposerVoiceInputActive
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAwareAction

/**
 * Unqueues the last queued message of the focused prompt composer.
 * Disabled while voice input is active.
 */
internal class AirPromptUnqueueAction : DumbAwareAction(), ActionPromoter {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible =
      !e.isComposerVoiceInputActive && e.dataContext.unqueueingComposer != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (e.isComposerVoiceInputActive) return
    e.dataContext.unqueueingComposer?.onUnqueueLastMessage()
  }

  /**
   * Returning just this action puts it first among the shortcut candidates, and null leaves their
   * order unchanged. Only focus is checked here, not canUnqueueLastMessage.
   */
  override fun promote(actions: List<AnAction>, context: DataContext): List<AnAction>? =
    if (context.focusedComposer != null) listOf(this) else null

  // The composer model, only when the focused editor holds a prompt document.
  private val DataContext.focusedComposer: AirPromptModel?
    get() = if (AirPromptDocuments.isPromptDocument(getData(CommonDataKeys.EDITOR)?.document))
      getData(AirPromptModel.DATA_KEY)
    else null

  private val DataContext.unqueueingComposer: AirPromptModel?
    get() = focusedComposer?.takeIf { it.canUnqueueLastMessage }

  internal companion object {
    const val ID: String = "Air.Chat.Prompt.Unqueue"
  }
}
