package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentSkillPresentation

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptSkillRow(
  val label: String,
  val hint: String?,
  reference: String,
  /** The display path of the skill's source file, if any. */
  val sourcePath: String? = null,
  /** Optional presentation with alias and mention hint. */
  val presentation: AgentSkillPresentation? = null,
) {
  /** The mention to insert, trimmed. */
  val reference: String = reference.trim()

  /** The display name: the presentation alias when present, otherwise the label. */
  val displayName: String
    get() = presentation?.alias ?: label

  /** The secondary text: the presentation mention hint when present, otherwise the hint. */
  val displayHint: String?
    get() = presentation?.mentionHint ?: hint

  /**
   * Lowercased once, so matching is a case-insensitive substring test.
   */
  private val labelSearch: String = label.lowercase()
  /**
   * Both hints are searched, joined by a newline so a query without one never matches across them.
   */
  private val hintSearch: String = listOfNotNull(hint, presentation?.mentionHint).joinToString("\n").lowercase()
  private val aliasSearch: String = presentation?.alias.orEmpty().lowercase()

  /**
   * An empty filter matches every row.
   */
  fun matches(filter: String): Boolean {
    val query = filter.lowercase()
    return labelSearch.contains(query) || aliasSearch.contains(query) || hintSearch.contains(query)
  }
}
