/*
 * Describes where a prompt composer is shown and derives its look and behavior from that: one
 * popup kind with a flag for the agent sessions window, and two card kinds. Each property switches
 * on the kind with an exhaustive when, so a new kind needs a branch in every property before it
 * compiles.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptCardGround
import com.intellij.air.shared.core.statistics.AgentConsentLocation

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentPromptComposerKind {
  /**
   * Splits the cards apart: the new session draft reports the same consent location as the popup,
   * while only the empty editor area reports the inline empty state.
   */
  val consentLocation: AgentConsentLocation get() = when (this) {
    is GlobalPopup, NewSessionDraft -> AgentConsentLocation.GLOBAL_PROMPT
    EmptyEditorArea -> AgentConsentLocation.INLINE_EMPTY_STATE
  }

  val chrome: AgentPromptComposerChrome get() = when (this) {
    is GlobalPopup -> AgentPromptComposerChrome.WINDOW
    is Card -> AgentPromptComposerChrome.CARD
  }

  val framedBottomInset: Int get() = when (this) {
    is GlobalPopup -> 6
    is Card -> 0
  }

  val offersTargetSelection: Boolean get() = when (this) {
    is GlobalPopup -> true
    is Card -> false
  }

  val offersSuggestions: Boolean get() = when (this) {
    is GlobalPopup -> true
    is Card -> false
  }

  /**
   * This is the only popup setting that depends on its flag; for example, GlobalPopup(false) hides
   * the project selector, while every card shows it.
   */
  val offersProjectSelector: Boolean get() = when (this) {
    is GlobalPopup -> inAgentSessionsWindow
    is Card -> true
  }

  val offersShortcutTakeoverNotice: Boolean get() = when (this) {
    is GlobalPopup -> true
    is Card -> false
  }

  val presentsWorkspaceLaunch: Boolean get() = when (this) {
    is GlobalPopup -> true
    is Card -> false
  }

  val resetsAfterSubmit: Boolean get() = when (this) {
    is GlobalPopup, NewSessionDraft -> false
    EmptyEditorArea -> true
  }

  /**
   * True only for the new session draft, which also keeps its content after submit.
   */
  val ownsDraft: Boolean get() = when (this) {
    is GlobalPopup, EmptyEditorArea -> false
    NewSessionDraft -> true
  }

  val closesForCommandWindow: Boolean get() = when (this) {
    is GlobalPopup -> true
    is Card -> false
  }

  data class GlobalPopup(
    val inAgentSessionsWindow: Boolean,
  ) : AgentPromptComposerKind

  sealed interface Card : AgentPromptComposerKind {
    val ground: AgentPromptCardGround get() = when (this) {
      EmptyEditorArea -> AgentPromptCardGround.NONE
      NewSessionDraft -> AgentPromptCardGround.EDITOR
    }
  }

  data object EmptyEditorArea : Card

  data object NewSessionDraft : Card
}
