/*
 * Holds a note's start and end offsets in an editor, plus an optional exact range.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.openapi.util.TextRange

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class TodoCodeNoteEditorProjection(
    val startOffset: Int,
    val endOffset: Int,
    val exactRange: TextRange?,
)
