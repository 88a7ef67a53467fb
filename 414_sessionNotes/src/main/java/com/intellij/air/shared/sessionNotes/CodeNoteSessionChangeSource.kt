/*
 * Lists the reasons a session-notes request can be emitted; as a serializable enum, its constant
 * names travel with the request.
 */
package com.intellij.air.shared.sessionNotes

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Describes why an [AgentSessionNotesRequest] was emitted.
 */
@Serializable
@ApiStatus.Internal
enum class CodeNoteSessionChangeSource {
  TREE_ATTACH,
  TREE_DETACH,
  SUGGESTION_ATTACH_ALL,
  NEW_SESSION_LAUNCH,
}
