/*
 * Serializable request naming a project, a virtual file in it and a note surface; notesForFile
 * takes it to pick which notes to stream.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class CodeNotesFileRequestDto(
  val projectId: ProjectId,
  val virtualFileId: VirtualFileId,
  val surface: CodeNoteSurface,
)
