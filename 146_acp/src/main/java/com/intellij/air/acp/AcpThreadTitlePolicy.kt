package com.intellij.air.acp

import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.MessageRole
import org.jetbrains.annotations.ApiStatus

/**
 * Text from this header on is never used for a title; substringBefore keeps the whole prompt when
 * the header is absent.
 */
private const val IDE_CONTEXT_HEADER = "### IDE Context"

private const val MAX_DERIVED_TITLE_LENGTH = 80

/**
 * Whether a thread's title may be replaced by one derived from the conversation,
 * and if so, the derived title.
 */
@ApiStatus.Internal
fun deriveAcpThreadTitle(
  projection: SessionProjection,
  agentDisplayName: String,
  applicationSession: Boolean = false,
): AcpThreadTitleDerivation {
  val thread = projection.thread
  if (thread.titleIsExplicit) {
    return AcpThreadTitleDerivation.Skipped("the user named the thread")
  }
  // Checked before the transcript is read, so the application session is retitled even when it
  // holds no user prompt.
  if (applicationSession) {
    // The application session is titled with the agent's name.
    return if (thread.title == agentDisplayName) {
      AcpThreadTitleDerivation.Skipped("the application session keeps its title")
    }
    else {
      AcpThreadTitleDerivation.Derived(agentDisplayName)
    }
  }
  val firstUserPrompt = projection.transcript
    .filterIsInstance<SessionMessage>()
    .firstOrNull { it.role == MessageRole.User }
    ?.text
    ?: return AcpThreadTitleDerivation.Skipped("the thread holds no user prompt")
  // Normalizes the whole text before the header, not just its first visible line, and keeps at
  // most 80 characters, so the current title can be compared against it.
  val derivedFromPrompt = normalizeAgentThreadTitle(
    firstUserPrompt.substringBefore(IDE_CONTEXT_HEADER),
  )?.take(MAX_DERIVED_TITLE_LENGTH)
  // Only the agent name or a title derived from the prompt is replaced; any other title stays.
  if (thread.title != agentDisplayName && thread.title != derivedFromPrompt) {
    return AcpThreadTitleDerivation.Skipped("the thread title is neither the agent name nor a derived title")
  }
  val initialTitle = acpThreadTitleFromPrompt(firstUserPrompt)
                     ?: return AcpThreadTitleDerivation.Skipped("the first user prompt has no visible line")
  return AcpThreadTitleDerivation.Derived(initialTitle)
}

/**
 * The first non-blank line before the IDE context header, normalized and cut to 80 characters.
 * Null when there is no such line or normalizing yields null.
 */
@ApiStatus.Internal
fun acpThreadTitleFromPrompt(prompt: String): String? =
  prompt.substringBefore(IDE_CONTEXT_HEADER)
    .lineSequence()
    .firstOrNull(String::isNotBlank)
    ?.let(::normalizeAgentThreadTitle)
    ?.take(MAX_DERIVED_TITLE_LENGTH)
