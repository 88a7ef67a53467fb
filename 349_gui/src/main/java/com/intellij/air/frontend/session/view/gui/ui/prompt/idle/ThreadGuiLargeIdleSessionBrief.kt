package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.launch.AgentNewSessionCollapsedText
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle

/**
 * Limits are in characters. A longer section is cut to this length, trailing whitespace is
 * dropped, and "…" is added. So a 1,500-char prompt becomes at most 1,001 chars.
 */
private const val PROMPT_CHARS = 1_000
private const val RESPONSE_CHARS = 2_000
/**
 * The fold starts after these two newlines, so they stay visible above the collapsed brief.
 */
private const val BRIEF_DRAFT_LEAD = "\n\n"
/**
 * The draft's trailing whitespace is trimmed first, so exactly one blank line sits on each side of
 * the rule.
 */
private const val HANDOFF_SEPARATOR = "\n\n---\n\n"

/**
 * Builds the text carried into a new session: an intro naming the old session,
 * its latest request and result (each truncated), and finally a pointer to the
 * transcript when one is known.
 */
internal fun largeIdleSessionBrief(
  source: ThreadGuiLargeIdleSessionSource,
  transcriptPath: String?,
): String = buildString {
  append(
    if (source.title.isBlank()) ThreadGuiBundle.message("chat.input.large.idle.brief.intro.untitled")
    else ThreadGuiBundle.message("chat.input.large.idle.brief.intro", source.title)
  )
  appendSection(ThreadGuiBundle.message("chat.input.large.idle.brief.request"), source.lastUserPrompt, PROMPT_CHARS)
  appendSection(ThreadGuiBundle.message("chat.input.large.idle.brief.result"), source.lastAgentResponse, RESPONSE_CHARS)
  // A null or blank transcript path leaves the pointer out entirely.
  transcriptPath?.takeIf(String::isNotBlank)?.let { path ->
    append("\n\n").append(ThreadGuiBundle.message("chat.input.large.idle.brief.transcript", path))
  }
}

/**
 * Puts the generated brief into the composer as one collapsed foldout,
 * labelled with the source title when there is one.
 */
internal fun largeIdleSessionBriefComposerState(
  source: ThreadGuiLargeIdleSessionSource,
  brief: String,
): AgentNewSessionComposerState {
  val placeholder = if (source.title.isBlank()) {
    ThreadGuiBundle.message("chat.input.large.idle.brief.fold.untitled")
  } else {
    ThreadGuiBundle.message("chat.input.large.idle.brief.fold", source.title)
  }
  val promptText = buildString {
    append(BRIEF_DRAFT_LEAD)
    append(brief)
  }
  return AgentNewSessionComposerState(
    promptText = promptText,
    collapsedText = AgentNewSessionCollapsedText(
      startOffset = BRIEF_DRAFT_LEAD.length,
      endOffset = promptText.length,
      placeholder = placeholder,
    ),
  )
}

/**
 * A user-authored handoff note is placed before the brief, with a separator
 * distinguishing the note from the brief.
 */
internal fun largeIdleSessionHandoffMessage(draft: String, brief: String): String =
  "${draft.trimEnd()}$HANDOFF_SEPARATOR$brief"

private fun StringBuilder.appendSection(heading: String, text: String?, limit: Int) {
  // A null, empty or whitespace-only text skips the section, heading included.
  val body = text?.trim().orEmpty().takeIf(String::isNotEmpty) ?: return
  append("\n\n").append(heading).append('\n')
  append(if (body.length <= limit) body else body.take(limit).trimEnd() + "…")
}
