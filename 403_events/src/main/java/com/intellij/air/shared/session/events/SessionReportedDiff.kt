/*
 * Holds one reported diff: only diffId is required, while status, tool-call links, path, title and
 * content default to null.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionReportedDiff(
  val diffId: String,
  val status: String? = null,
  val toolCallId: String? = null,
  val parentToolCallId: String? = null,
  val path: String? = null,
  val title: String? = null,
  val content: DiffChangeContent? = null,
)
