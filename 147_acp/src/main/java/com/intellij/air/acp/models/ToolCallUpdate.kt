/*
 * Groups one tool call update's session event drafts with a first-sighting flag, optional
 * file-change evidence and tool kind.
 */
package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.SessionEventDraft

internal data class ToolCallUpdate(
  val events: List<SessionEventDraft>,
  val firstSighting: Boolean,
  val projectFileChangeEvidence: AcpProjectFileChangeEvidence?,
  val toolKind: AcpToolKind,
)
