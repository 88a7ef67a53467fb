/*
 * Holds, as one serializable value, the data for creating a code note: project, parent reference,
 * file, origin, anchor fragment and note text.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class CodeNoteCreateRequestDto(
  val projectId: ProjectId,
  val parent: CodeNoteParentRef,
  val virtualFileId: VirtualFileId,
  val origin: CreateCodeNoteOriginDto,
  val fragment: CodeNoteAnchorFragmentDto,
  val text: String,
)
