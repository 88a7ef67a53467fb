/*
 * Identifies a note by working copy and id; data-class equality compares both.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionChangedFileNoteId(
  val workingCopy: String,
  val id: String,
)
