@file:JvmName("AgentSessionNoteParentSelectionProviderKt")

package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.isExternalInventoryPlaceholderRow
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentOptionPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionItem
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId

/**
 * The ref type id matches AgentSessionNoteParentProvider.typeId, and the option id is the parent's
 * own id, so a chosen option maps back to the same parent. Change both type ids together.
 */
private fun OfferedSession.asOption(): CodeNoteParentSelectionItem.Option = CodeNoteParentSelectionItem.Option(
  ref = CodeNoteParentOptionRef("air.agent.session", parent.parentId),
  parent = parent,
  presentation = CodeNoteParentOptionPresentation(
    title = title,
    icon = agentIcon(agentId),
    details = SessionNotesBundle.message("codeNotes.parent.agentSession.type"),
  ),
)

/**
 * Archived, pending and external inventory placeholder sessions aren't offered as note parents;
 * the rest are offered only when they support code notes.
 */
private fun AgentSessionNoteTarget.isOfferedWithoutOwner(): Boolean =
  !thread.archived && !thread.id.isAgentThreadPendingThreadId() && !isExternalInventoryPlaceholderRow(thread) &&
  supportsCodeNotes()

/**
 * Only sessions launched on the native interaction surface support code notes. A thread with no known
 * launch route is treated as unsupported.
 */
private fun AgentSessionNoteTarget.supportsCodeNotes(): Boolean =
  agentLaunchRouteOrNull(thread)?.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE

private const val MAX_OFFERED_SESSIONS: Int = 200
