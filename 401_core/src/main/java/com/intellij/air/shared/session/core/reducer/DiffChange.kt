/*
 * Describes one diff change by id and status, with optional path, title, content and tool-call
 * links, as a tool entry change.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.events.DiffChangeContent

internal data class DiffChange(
  val id: String,
  val status: String,
  override val toolCallId: String? = null,
  override val parentToolCallId: String? = null,
  val path: String? = null,
  val title: String? = null,
  val content: DiffChangeContent? = null,
) : ToolEntryChange
