/*
 * Turn statuses parsed from wire strings, with null or unrecognized values mapped to UNKNOWN.
 */
package com.intellij.air.backend.codex.common

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class CodexTurnStatus {
  IN_PROGRESS,
  COMPLETED,
  INTERRUPTED,
  FAILED,
  UNKNOWN;

  companion object {
    fun fromWireValue(value: String?): CodexTurnStatus {
      // A null value passes through as null and falls to UNKNOWN; trimming, lowercasing and
      // dropping underscores and hyphens lets " In_Progress " and "in-progress" both match
      // "inprogress".
      return when (value?.trim()?.lowercase()?.filter { it != '_' && it != '-' }) {
        "inprogress" -> IN_PROGRESS
        "completed" -> COMPLETED
        "interrupted" -> INTERRUPTED
        "failed" -> FAILED
        else -> UNKNOWN
      }
    }
  }
}
