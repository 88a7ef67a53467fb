/*
 * Converts a backend note into the shared transfer object. The UUID id and the file path become
 * strings, and the offsets, text and parent fields are copied unchanged.
 */
@file:JvmName("TodoCodeNotesRemoteApiProviderKt")

package com.intellij.air.backend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun TodoCodeNote.toDto(): TodoCodeNoteDto = TodoCodeNoteDto(
  id = id.toString(),
  filePath = filePath.toString(),
  startOffset = startOffset,
  endOffset = endOffset,
  text = text,
  parentId = parentId,
  parentType = parentType
)
