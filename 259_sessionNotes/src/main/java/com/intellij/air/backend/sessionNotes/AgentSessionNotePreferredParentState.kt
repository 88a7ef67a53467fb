/*
 * Keeps an application-wide in-memory map from scope key to the last chosen session note parent.
 * The map is exposed read-only as a StateFlow so that collectors see each change.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Remembers the most recently chosen session note parent per scope key. */
@Service(Service.Level.APP)
internal class AgentSessionNotePreferredParentState {
  private val preferred = MutableStateFlow<Map<String, CodeNoteParentRef>>(emptyMap())

  val preferredFlow: StateFlow<Map<String, CodeNoteParentRef>>
    get() = preferred

  fun remember(scopeKey: String, parent: CodeNoteParentRef) {
    // update applies the change atomically, so concurrent calls keep each other's entries.
    // Remembering an existing scope key replaces its earlier parent.
    preferred.update { it + (scopeKey to parent) }
  }

  companion object {
    val instance: AgentSessionNotePreferredParentState
      get() = service()
  }
}
