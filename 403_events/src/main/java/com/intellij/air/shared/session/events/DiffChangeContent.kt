/*
 * Holds one file change as an optional patch and optional diff statistics, with the operation
 * defaulting to Unspecified when the caller gives none.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.SessionFileOperation
import com.intellij.air.shared.session.diff.SessionFilePatch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class DiffChangeContent(
  val patch: SessionFilePatch?,
  val stats: DiffStatistics?,
  val operation: SessionFileOperation = SessionFileOperation.Unspecified,
)
