/*
 * Describes the standalone parent type and ties its type id to the JSON repository's id. It hands
 * out the single StandaloneCodeNoteParentPolicy for every parent in any project. Its presentation
 * is a localized title with the parent id filled in, and no description.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPolicy
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle
import com.intellij.openapi.project.Project

/** Provider for standalone parents stored in the JSON repository. */
class StandaloneCodeNoteParentProvider : CodeNoteParentProvider {
    override val typeId: String get() = TYPE_ID
    /**
     * Matches the id used by the JSON repository provider and holder.
     */
    override val repositoryId: String get() = "codeNotes.json"
    override val shortDisplayName: String
        get() = CodeNotesDataBackendApiBundle.message("codeNotes.parent.standalone.type")

    override fun getPolicy(project: Project, parent: CodeNoteParentRef): CodeNoteParentPolicy =
        StandaloneCodeNoteParentPolicy

    /**
     * providerLabel reuses shortDisplayName, so both show the same localized type name.
     */
    override fun getPresentation(project: Project, parent: CodeNoteParentRef): CodeNoteParentPresentation =
        CodeNoteParentPresentation(
            title = CodeNotesDataBackendApiBundle.message("codeNotes.parent.standalone.title", parent.parentId),
            description = null,
            providerLabel = shortDisplayName
        )

    companion object {
        const val TYPE_ID: String = "standalone"
    }
}
