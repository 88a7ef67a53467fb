/*
 * Translates positions between a unified editor and a separate side document, which is the
 * document note ranges refer to. Side-to-unified goes through lineToUnified when a note range is
 * projected for display. Unified-to-side goes through lineFromUnified when a selection or a line
 * becomes a note range. Every method returns null for any editor other than the unified one, and
 * whenever a position cannot be mapped.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.shared.code.mapLineToMappedRange
import com.intellij.air.shared.code.mapOffsetToMappedDocument
import com.intellij.air.shared.code.mapSelectionToMappedRange
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange

internal class UnifiedCodeNoteEditorMapper(
    private val unifiedEditor: Editor,
    private val sideDocument: Document,
    private val lineToUnified: (Int) -> Int,
    private val lineFromUnified: (Int) -> Int,
    private val isActual: (() -> Boolean)? = null,
) : CodeNoteEditorMapper {
    /**
     * Holds the last line reported as unmapped, so repeated queries for that same line log only
     * once until a different line fails.
     */
    private var lastUnmappedLine: Int? = null

    override fun projectRange(editor: Editor, range: TextRange): CodeNoteEditorProjection? {
        if (editor != unifiedEditor) return null
        val unifiedDocument = editor.document
        val startOffset = mapOffsetToMappedDocument(
            sideDocument,
            unifiedDocument,
            range.startOffset,
            lineToUnified,
        ) ?: return null
        val endOffset = mapOffsetToMappedDocument(
            sideDocument,
            unifiedDocument,
            range.endOffset,
            lineToUnified,
        ) ?: return null
        // If the start lands after the end once both are mapped, the result is null rather than an
        // inverted projection.
        return if (startOffset <= endOffset) CodeNoteEditorProjection(startOffset, endOffset) else null
    }

    override fun mapSelectionToNoteRange(editor: Editor, startOffset: Int, endOffset: Int): CodeNoteEditorMappedRange? {
        if (editor != unifiedEditor) return null
        val unifiedDocument = editor.document
        val range = mapSelectionToMappedRange(
            unifiedDocument,
            sideDocument,
            startOffset,
            endOffset,
            lineFromUnified,
        ) ?: return null
        // Pairs the side-document range with a projection computed from the original unified
        // offsets.
        return CodeNoteEditorMappedRange(range, mapSelectionToProjection(editor.document, startOffset, endOffset))
    }

    override fun mapLineToNoteRange(editor: Editor, line: Int): CodeNoteEditorMappedRange? {
        if (editor != unifiedEditor) return null
        val unifiedDocument = editor.document
        val range = mapLineToMappedRange(unifiedDocument, sideDocument, line, lineFromUnified)
        if (range == null) {
            // Log each unmapped line only once in a row
            if (lastUnmappedLine != line) {
                lastUnmappedLine = line
                LOG.debug { "unified mapper: line $line has no RIGHT counterpart, isActual=${isActual?.invoke()}" }
            }
            return null
        }
        // A line that has a side counterpart still yields null if no projection is found for it.
        val projection = mapLineToProjection(editor.document, line) ?: return null
        return CodeNoteEditorMappedRange(range, projection)
    }

    override fun noteRangeDocument(editor: Editor): Document = sideDocument
}
