/*
 * Wraps a context compaction as a tool entry change with an optional tool call id and no parent.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionContextCompaction

internal data class ContextCompactionChange(
  val compaction: SessionContextCompaction,
  override val toolCallId: String? = null,
) : ToolEntryChange {
  override val parentToolCallId: String? get() = null
}
