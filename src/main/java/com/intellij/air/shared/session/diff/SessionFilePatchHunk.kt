/*
 * Holds one hunk's old and new lines with their start positions.
 */
package com.intellij.air.shared.session.diff

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFilePatchHunk(
  val beforeStart: Int,
  val before: List<String>,
  val afterStart: Int,
  val after: List<String>,
)
