/*
 * Decides when the composer shows a gray prompt suggestion and when the idle hint is held back,
 * using plain predicates over typed text, turn and visibility state. It also builds the suggestion
 * as an inline completion element with muted text attributes. Its editor helpers find the active
 * inline completion session only when that session belongs to the prompt suggestion provider. They
 * then hide that session or its tooltip, or read the text it currently displays.
 */
@file:Suppress("UnstableApiUsage")

package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.codeInsight.inline.completion.InlineCompletionEvent
import com.intellij.codeInsight.inline.completion.InlineCompletionFontUtils
import com.intellij.codeInsight.inline.completion.InlineCompletionHandler
import com.intellij.codeInsight.inline.completion.elements.InlineCompletionElement
import com.intellij.codeInsight.inline.completion.elements.InlineCompletionTextElement
import com.intellij.codeInsight.inline.completion.logs.InlineCompletionUsageTracker.ShownEvents.FinishType
import com.intellij.codeInsight.inline.completion.session.InlineCompletionSession
import com.intellij.codeInsight.inline.completion.tooltip.InlineCompletionTooltip
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.intellij.ui.JBColor
import java.awt.Font

/**
 * A manual completion call carries the suggestion text in its additional data under this key; the
 * private promptSuggestionText helpers read it back trimmed.
 */
internal val PROMPT_SUGGESTION_TEXT_KEY: Key<String> = Key.create("air.prompt.suggestion.text")

/**
 * When the offer is not shown, the metadata is ignored: there is no text and nothing is pending.
 */
fun promptSuggestionOffer(metadata: ThreadGuiSessionMetadata, shown: Boolean): PromptSuggestionOffer =
  if (!shown) {
    PromptSuggestionOffer(null, false)
  }
  else {
    PromptSuggestionOffer(metadata.promptSuggestion, metadata.promptSuggestionPending)
  }

fun promptSuggestionIdleHintText(idleHint: String, held: Boolean): String =
  if (held) {
    ""
  }
  else {
    idleHint
  }

/**
 * Held only for an empty, visible composer with no active turn, and only while gray text is
 * visible or an offer is pending; typing "a" releases it.
 */
fun promptSuggestionIdleHintHeld(
  typedText: String,
  turnActive: Boolean,
  composerVisible: Boolean,
  offerPending: Boolean,
  grayVisible: Boolean,
): Boolean =
  typedText.isEmpty() &&
  composerVisible &&
  !turnActive &&
  (grayVisible || offerPending)

fun promptSuggestionShadowVisible(
  suggestion: String?,
  typedText: String,
  turnActive: Boolean,
  composerVisible: Boolean,
): Boolean {
  // A null or whitespace-only suggestion such as "  " is never visible, whatever the composer
  // state.
  if (suggestion.isNullOrBlank()) {
    return false
  }
  if (turnActive || !composerVisible) {
    return false
  }
  return typedText.isEmpty()
}

// Clicks and caret moves keep the suggestion; every other hide cause drops it.
fun promptSuggestionSurvivesHide(cause: PromptSuggestionHideCause): Boolean =
  cause == PromptSuggestionHideCause.CLICK || cause == PromptSuggestionHideCause.CARET

internal fun FinishType.toPromptSuggestionHideCause(): PromptSuggestionHideCause =
  when (this) {
    FinishType.MOUSE_PRESSED -> PromptSuggestionHideCause.CLICK
    FinishType.CARET_CHANGED -> PromptSuggestionHideCause.CARET
    // Typing, backspace, document changes and invalidation all map to TYPED, so
    // promptSuggestionSurvivesHide drops the suggestion for them; unlisted finish types become
    // OTHER.
    FinishType.TYPED,
    FinishType.INVALIDATED,
    FinishType.DOCUMENT_CHANGED,
    FinishType.BACKSPACE_PRESSED,
      -> PromptSuggestionHideCause.TYPED

    else -> PromptSuggestionHideCause.OTHER
  }

/**
 * Trims and treats blank as absent, so "  hi " gives "hi" and "   " gives null.
 */
fun promptSuggestionInsertText(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }

fun promptSuggestionElement(text: String?): InlineCompletionElement? {
  val value = promptSuggestionInsertText(text) ?: return null
  // The attributes are supplied as a lambda taking the editor, so the current color scheme is read
  // each time they are requested.
  return InlineCompletionTextElement(value) { editor -> promptSuggestionAttributes(editor) }
}

private fun promptSuggestionAttributes(editor: Editor): TextAttributes {
  // The modifications go onto a clone, leaving the object returned by the font utilities
  // unchanged.
  return InlineCompletionFontUtils.attributes(editor)
    .clone()
    .also {
      // If the named color is not defined, the scheme's default foreground is used.
      it.foregroundColor = JBColor.namedColor("Component.infoForeground", editor.colorsScheme.defaultForeground)
      it.fontType = Font.PLAIN
    }
}

internal fun settleCaret(editor: Editor) {
  val caret = editor.caretModel.currentCaret
  // A caret that does not lean forward is left alone; a leaning one is moved to its own offset.
  if (!caret.logicalPosition.leansForward) {
    return
  }
  editor.caretModel.moveToOffset(caret.offset)
}

internal fun hidePromptSuggestionTooltip(editor: Editor) {
  val session = promptSuggestionSession(editor) ?: return
  InlineCompletionTooltip.hide(session)
  // The tooltip is hidden now and again on a later event, and the session is looked up afresh
  // then, because by that time it may have been replaced or gone.
  ApplicationManager.getApplication().invokeLater {
    val current = promptSuggestionSession(editor) ?: return@invokeLater
    InlineCompletionTooltip.hide(current)
  }
}

fun displayedPromptSuggestion(editor: Editor): String? {
  val session = promptSuggestionSession(editor) ?: return null
  // A disposed context, or one with empty insert text, reports no displayed suggestion.
  if (session.context.isDisposed()) {
    return null
  }
  return session.context.textToInsert()
    .takeIf { it.isNotEmpty() }
}

internal fun promptSuggestionSession(editor: Editor): InlineCompletionSession? {
  val session = InlineCompletionSession.getOrNull(editor)
  if (session == null) {
    return null
  }
  // A session from any other provider is treated as if no session existed.
  if (session.provider.id != ThreadGuiPromptSuggestionProvider.ID) {
    return null
  }
  return session
}

/**
 * With onlyOurs false, any provider's session is hidden; a missing or disposed context makes this
 * a no-op.
 */
internal fun hideCurrent(editor: Editor, handler: InlineCompletionHandler, onlyOurs: Boolean) {
  val session = if (onlyOurs) {
    promptSuggestionSession(editor)
  }
  else {
    InlineCompletionSession.getOrNull(editor)
  }
  if (session == null) {
    return
  }
  val context = session.context
  if (context == null) {
    return
  }
  if (context.isDisposed()) {
    return
  }
  handler.hide(context)
}

private fun promptSuggestionText(event: InlineCompletionEvent): String? {
  // Only manual calls aimed at the prompt suggestion provider carry suggestion text; every other
  // event yields null.
  val call = event as? InlineCompletionEvent.ManualCall ?: return null
  if (call.providerId != ThreadGuiPromptSuggestionProvider.ID) {
    return null
  }
  return promptSuggestionText(call.additionalData)
}

private fun promptSuggestionText(data: UserDataHolder?): String? =
  data?.getUserData(PROMPT_SUGGESTION_TEXT_KEY)
    ?.trim()
    ?.takeIf { it.isNotEmpty() }
