/*
 * A serializable request that names a project by its ID and a code note parent to open in it.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class OpenCodeNoteParentRequestDto(
  val projectId: ProjectId,
  val parent: CodeNoteParentRef,
)
