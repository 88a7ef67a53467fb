/*
 * Adds a standalone parent choice to the code note parent selection and resolves options to that
 * parent, both gated by a registry flag. getParentSelection maps each upstream selection,
 * appending one option whose option and parent refs use this provider's id and
 * STANDALONE_PARENT_ID. resolveParentOption returns that same parent ref while the flag is on, or
 * Unresolved with a message when it is off. Because the flag is read per upstream value and per
 * call, changing it takes effect on the next emission.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentOptionPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentResolution
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelection
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionContext
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionItem
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Extra parent selection provider.
 *
 * All flows are cold: every collection subscribes to the upstream flow and emits an amended value
 * into the downstream directly.
 */
class StandaloneCodeNoteParentSelectionProvider : CodeNoteParentSelectionProvider {
  override val id: String
    get() = "standalone"

  override fun getParentSelection(project: Project, context: CodeNoteParentSelectionContext, upstream: Flow<CodeNoteParentSelection>): Flow<CodeNoteParentSelection> =
    upstream.map { selection ->
      if (!isAllowed()) {
        // Don't add the item - no standalone notes allowed
        selection
      }
      else {
        val parentRef = CodeNoteParentRef(id, STANDALONE_PARENT_ID)
        val parentOption = CodeNoteParentSelectionItem.Option(
          optionRef = CodeNoteParentOptionRef(id, STANDALONE_PARENT_ID),
          parentRef = parentRef,
          presentation = CodeNoteParentOptionPresentation(CodeNotesDataBackendApiBundle.message("codeNotes.parent.standalone.item")),
        )
        // The option is appended after the upstream items, so it appears last.
        val items = selection.items + parentOption
        // An upstream active parent is kept; only a null one is replaced, e.g. null becomes
        // CodeNoteParentRef("standalone", "Personal").
        CodeNoteParentSelection(items = items, activeParent = selection.activeParent ?: parentRef)
      }
    }

  /**
   * optionId is not inspected, so any id resolves to the standalone parent when allowed.
   */
  override suspend fun resolveParentOption(project: Project, optionId: String): CodeNoteParentResolution =
    if (!isAllowed()) {
      // Cannot load standalone codeNote - not allowed at all
      CodeNoteParentResolution.Unresolved(CodeNotesDataBackendApiBundle.message("codeNotes.parent.optionOwnerUnavailable"))
    }
    else {
      CodeNoteParentResolution.Resolved(CodeNoteParentRef(id, STANDALONE_PARENT_ID))
    }

  /**
   * Defaults to false when the registry key is not set.
   */
  internal fun isAllowed(): Boolean =
    Registry.`is`(StandaloneCodeNoteParentSelectionProvider.ALLOW_PERSONAL_CODE_NOTES_KEY, false)

  companion object {
    const val STANDALONE_PARENT_ID = "Personal"

    // If true then the item should be present.
    const val ALLOW_PERSONAL_CODE_NOTES_KEY = "air.codeNotes.allow.personal.notes"
  }
}
