package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.MarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class EmbeddedEditorSemanticHighlighter(
    private val project: Project,
    private val document: Document,
    private val fileName: String,
    private val service: EmbeddedEditorHighlightingService,
) {
    /**
     * Only the highlighters added by this instance; others in the document's markup model are
     * never touched.
     */
    private var highlighters: List<RangeHighlighter> = emptyList()

    /**
     * Runs the semantic highlighter for the given document. Suspends until the using
     * coroutine scope is cancelled, at which point the markup owned by this
     * highlighter is disposed.
     */
    suspend fun run() = withContext(Dispatchers.EDT) {
        // Seeded with the current stamp so the first collection highlights the existing text
        // without waiting for an edit.
        val stamps = MutableStateFlow(document.modificationStamp)
        val listenerDisposable = Disposer.newDisposable("Air embedded editor semantic highlighter")
        document.addDocumentListener(StampListener(stamps), listenerDisposable)
        try {
            // Only the first round skips the quiet period.
            var first = true
            stamps.collectLatest { stamp ->
                // Coalesce rapid edits: if another change lands within the quiet period,
                // this iteration is cancelled and the round-trip is never started.
                if (!first) delay(QUIET_PERIOD)
                first = false
                // The text is copied once per round, so returned offsets refer to this snapshot;
                // the stamp check below is what keeps them valid for the live document.
                val highlights = service.highlight(fileName, document.immutableCharSequence.toString())
                // A newer edit may have arrived while the request was in flight. Drop stale
                // results; that newer edit has already started its own round.
                if (document.modificationStamp == stamp) {
                    replaceHighlighters(highlights)
                }
            }
        } finally {
            // Runs on cancellation as well, so the listener stops feeding the flow and every
            // highlighter this instance added is removed.
            Disposer.dispose(listenerDisposable)
            highlighters.forEach { it.dispose() }
            highlighters = emptyList()
        }
    }

    /** Swaps the previous highlighters for [highlights] bound to the document. */
    private fun replaceHighlighters(highlights: List<EmbeddedEditorHighlight>) {
        val markupModel = DocumentMarkupModel.forDocument(document, project, true)
        highlighters.forEach { it.dispose() }
        highlighters = highlights.mapNotNull { highlight ->
            addHighlighter(markupModel!!, highlight)
        }
    }

    /** Adds a highlighter for [highlight], or returns null if it is out of range or has no attributes. */
    private fun addHighlighter(markupModel: MarkupModel, highlight: EmbeddedEditorHighlight): RangeHighlighter? {
        // Ranges ending past the current text are dropped; only the end offset is checked here.
        if (highlight.endOffset > document.textLength) return null
        val areaSpecificHighlighter =
            highlight.attributesKey?.let {
                markupModel.addRangeHighlighter(
                    it,
                    highlight.startOffset,
                    highlight.endOffset,
                    LAYER,
                    HighlighterTargetArea.EXACT_RANGE
                )
            }
        // A highlight with an attributes key uses the key, and its explicit attributes are
        // ignored; if both are null, no highlighter is added.
        return areaSpecificHighlighter
            ?: highlight.attributes?.let { attributes ->
                markupModel.addRangeHighlighter(
                    highlight.startOffset,
                    highlight.endOffset,
                    LAYER,
                    attributes,
                    HighlighterTargetArea.EXACT_RANGE
                )
            }
    }

    private class StampListener(
        private val stamps: MutableStateFlow<Long>,
    ) : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
            stamps.value = event.document.modificationStamp
        }
    }

    companion object {
        /** Pause after an edit before requesting highlighting. */
        val QUIET_PERIOD = 300.milliseconds

        /** Markup layer of the semantic highlighters. */
        const val LAYER = 3000
    }
}
