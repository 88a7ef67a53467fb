/*
 * Gives each prompt preference a fixed rank by its kind and a readable label for diagnostics; both
 * functions switch over all five kinds.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind

/**
 * Sorting by this rank puts SessionMode (0) first and EnvironmentConfig (4) last.
 */
internal fun SessionPromptPreference.promptPreferenceOrder(): Int =
  when (target.kind) {
    SessionPromptPreferenceKind.SessionMode -> 0
    SessionPromptPreferenceKind.Model -> 1
    SessionPromptPreferenceKind.ReasoningEffort -> 2
    SessionPromptPreferenceKind.ConfigOption -> 3
    SessionPromptPreferenceKind.EnvironmentConfig -> 4
  }

internal fun SessionPromptPreference.toDiagnosticText(): String {
  val targetText = when (target.kind) {
    SessionPromptPreferenceKind.SessionMode -> "session mode preference"
    SessionPromptPreferenceKind.Model -> "model preference"
    SessionPromptPreferenceKind.ReasoningEffort -> "reasoning effort preference"
    SessionPromptPreferenceKind.ConfigOption -> "config option '${target.optionId}'"
    SessionPromptPreferenceKind.EnvironmentConfig -> "environment configuration preference"
  }
  // For example, a Model preference with requested value "x" gives "model preference 'x'".
  return "$targetText '$requestedValue'"
}
