/*
 * Turns suggestion snapshots from AgentSuggestionService into range highlighters on the markup
 * models of documents open in editors, and removes them when files close or the service is
 * disposed. Suggestion changes, file opens and a scan of already-open files at construction all
 * call ensureTrackedFile and then rematerialize, which defers doRematerialize to the dispatch
 * thread. doRematerialize drops a file's previous highlighters and creates new ones for the
 * suggestions that match the document's current modification stamp. Per-file state lives in
 * trackedFiles, keyed by normalized path, and each entry owns the highlighters it created. Each
 * rebuild that gets a markup model sends a started notification and then a materialized one, and
 * the second is sent even if creation throws.
 */
package com.intellij.air.sdd.wysiwyg.suggestions

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.HighlighterLayer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.TestOnly

/**
 * Materializes WYSIWYG suggestions into live editor highlighters for open documents.
 */
@Service(Service.Level.PROJECT)
class AgentSuggestionHighlightUpdater(
    private val project: Project
) : Disposable {

    /**
     * Test hook called after each highlighter is created, with the 1-based count so far and the
     * total expected; dispose sets it back to null.
     */
    @TestOnly
    var afterSuggestionHandleCreated:
        (
            (
                file: VirtualFile,
                suggestion: AgentSuggestionRecord,
                createdCount: Int,
                expectedCount: Int,
            ) -> Unit
        )? = null

    private data class SuggestionHandle(
        val highlighter: RangeHighlighterEx
    )

    /**
     * file is mutable so the entry can follow a renamed or moved VirtualFile while keeping the
     * handles it already owns.
     */
    private data class TrackedFileState(
        var file: VirtualFile,
        val handles: MutableList<SuggestionHandle> = mutableListOf()
    )

    private val suggestionService = AgentSuggestionService.getInstance(project)
    private val trackedFiles = ConcurrentHashMap<Path, TrackedFileState>()

    init {
        /**
         * Changes for files not open in any editor are ignored; open files are tracked and rebuilt
         * on a later dispatch-thread turn.
         */
        suggestionService.addListener(this) { changedFile ->
            if (!FileEditorManager.getInstance(project).isFileOpen(changedFile)) return@addListener
            ensureTrackedFile(changedFile)
            rematerialize(changedFile)
        }

        /**
         * Files that were open before this service existed get highlighters here, but only if they
         * already have snapshots.
         */
        FileEditorManager.getInstance(project).openFiles.forEach { file ->
            if (suggestionService.getSuggestionSnapshots(file).isNotEmpty()) {
                ensureTrackedFile(file)
                rematerialize(file)
            }
        }
    }

    fun onFileOpened(file: VirtualFile) {
        // A file with no snapshots gets no tracked entry on open; a later suggestion change
        // creates one through the listener.
        if (suggestionService.getSuggestionSnapshots(file).isEmpty()) return
        ensureTrackedFile(file)
        rematerialize(file)
    }

    fun onFileClosed(source: FileEditorManager, file: VirtualFile) {
        // If the file is still open in another editor of source, its highlighters stay; only the
        // last close releases them.
        if (source.isFileOpen(file)) return
        releaseTrackedFile(file)
    }

    fun rematerialize(file: VirtualFile) {
        // The disposed check matters because the project may close between scheduling and running.
        ApplicationManager.getApplication().invokeLater {
            if (project.isDisposed) return@invokeLater
            doRematerialize(file)
        }
    }

    /**
     * Synchronous variant for callers already on the dispatch thread, which is asserted rather
     * than switched to.
     */
    fun rematerializeNow(file: VirtualFile) {
        if (project.isDisposed) return
        ApplicationManager.getApplication().assertIsDispatchThread()
        doRematerialize(file)
    }

    private fun doRematerialize(file: VirtualFile) {
        // A file closed before a deferred rebuild runs is released instead of being highlighted.
        if (!FileEditorManager.getInstance(project).isFileOpen(file)) {
            releaseTrackedFile(file)
            return
        }

        val state = ensureTrackedFile(file)
        val document = FileDocumentManager.getInstance().getCachedDocument(file)
            ?: FileDocumentManager.getInstance().getDocument(file)
        // With no document, old handles are still cleared and both notifications still fire, so
        // listeners see an empty result.
        if (document == null) {
            LOG.warn("Cannot materialize suggestions: no document for ${file.path}")
            notifyMaterializationStarted(file)
            try {
                clearMaterializedSuggestions(state)
            } finally {
                notifyMaterializationListeners(file)
            }
            return
        }
        // If no MarkupModelEx is available, it returns without notifying and leaves the previous
        // handles untouched.
        val markup = DocumentMarkupModel.forDocument(document, project, true) as? MarkupModelEx
            ?: run {
                LOG.warn("Cannot materialize suggestions: no markup model for ${file.path}")
                return
            }

        // Filtering runs before the started notification, so listeners are only bracketed around
        // the clear-and-create step.
        val suggestions = collectMaterializedSuggestions(file, document)
        notifyMaterializationStarted(file)
        try {
            // Passing markup removes the old highlighters from the same model the new ones go
            // into.
            clearMaterializedSuggestions(state, markup)

            suggestions.forEachIndexed { index, suggestion ->
                state.handles += createHandle(markup, suggestion)
                afterSuggestionHandleCreated?.invoke(file, suggestion, index + 1, suggestions.size)
            }
        } finally {
            notifyMaterializationListeners(file)
        }
    }

    private fun collectMaterializedSuggestions(
        file: VirtualFile,
        document: Document
    ): List<AgentSuggestionRecord> {
        // Only suggestions recorded at this exact stamp are used: one recorded at stamp 5 is
        // silently skipped once the document is at stamp 6, because its offsets may no longer fit
        // the text.
        val documentStamp = document.modificationStamp
        val documentLength = document.textLength
        val suggestions = mutableListOf<AgentSuggestionRecord>()

        suggestionService.getSuggestionSnapshots(file).forEach { suggestion ->
            if (suggestion.validAtDocumentStamp != documentStamp) return@forEach
            // For a document of length 10, a start of 11 or -1 is logged as an error and skipped.
            if (suggestion.currentStartOffset !in 0..documentLength) {
                LOG.error(
                    "Suggestion ${suggestion.id} has invalid start offset for ${file.path}: " +
                        "start=${suggestion.currentStartOffset}, documentLength=$documentLength"
                )
                return@forEach
            }
            // The end must lie between start and length: start 3 with end 12 in a 10-character
            // document is rejected, and so is end 2.
            if (
                suggestion.currentEndOffset !in suggestion.currentStartOffset..documentLength
            ) {
                LOG.error(
                    "Suggestion ${suggestion.id} has invalid end offset for ${file.path}: " +
                        "start=${suggestion.currentStartOffset}, end=${suggestion.currentEndOffset}, documentLength=$documentLength"
                )
                return@forEach
            }
            // Zero-width ranges such as 4..4 pass the checks but get no highlighter.
            if (suggestion.currentStartOffset != suggestion.currentEndOffset) {
                suggestions += suggestion
            }
        }

        return suggestions
    }

    private fun createHandle(
        markup: MarkupModelEx,
        suggestion: AgentSuggestionRecord
    ): SuggestionHandle {
        // The HighlightInfo carries the description, escaped tooltip, problem group and group id,
        // and it is linked to the highlighter below.
        @Suppress("DEPRECATION")
        val highlightInfo = HighlightInfo
            .newHighlightInfo(SpecAgentSuggestionSeverity.HIGHLIGHT_INFO_TYPE)
            .range(suggestion.currentStartOffset, suggestion.currentEndOffset)
            .description(suggestion.description)
            .escapedToolTip(suggestion.description)
            .problemGroup(AgentSuggestionProblemGroup)
            .group(SPEC_AGENT_SUGGESTION_HIGHLIGHT_GROUP)
            .createUnconditionally()

        @Suppress("DEPRECATION")
        val highlighter = markup.addRangeHighlighterAndChangeAttributes(
            SpecAgentSuggestionSeverity.TEXT_ATTRIBUTES_KEY,
            suggestion.currentStartOffset,
            suggestion.currentEndOffset,
            HighlighterLayer.WARNING,
            HighlighterTargetArea.EXACT_RANGE,
            false
        ) {
            // The configuration block links highlightInfo back to the highlighter and stores the
            // suggestion id, quick fixes and user-edited flag as user data for code that reads
            // them from the highlighter.
            highlightInfo.highlighter = it
            it.setErrorStripeTooltip(highlightInfo)
            it.putUserData(AgentSuggestionUserData.SUGGESTION_ID_KEY, suggestion.id)
            it.putUserData(AgentSuggestionUserData.QUICK_FIXES_KEY, suggestion.quickFixes)
            it.putUserData(
                AgentSuggestionUserData.TEXT_EDITED_BY_USER_KEY,
                suggestion.textEditedByUser
            )
            val attributes = EditorColorsManager.getInstance()
                .globalScheme
                .getAttributes(SpecAgentSuggestionSeverity.TEXT_ATTRIBUTES_KEY)
            // The stripe mark colour is set only when the global scheme defines attributes with a
            // stripe colour for this key.
            attributes?.errorStripeColor?.let(it::setErrorStripeMarkColor)
        }

        return SuggestionHandle(highlighter)
    }

    private fun ensureTrackedFile(file: VirtualFile): TrackedFileState {
        val path = normalizedPath(file)
        // Fast path: same path, so only the VirtualFile reference is refreshed.
        trackedFiles[path]?.let {
            it.file = file
            return it
        }
        // The file may still be tracked under its previous path (e.g. after a rename or move).
        val migrated = trackedFiles.entries.firstOrNull { (_, state) -> state.file == file }
        // remove(key, value) succeeds only if the entry is unchanged, so two concurrent callers
        // cannot both migrate it; if another state already sits at the new path, the old handles
        // are merged into it.
        if (
            migrated != null &&
            trackedFiles.remove(migrated.key, migrated.value)
        ) {
            migrated.value.file = file
            val existing = trackedFiles.putIfAbsent(path, migrated.value)
            if (existing == null) return migrated.value
            existing.file = file
            existing.handles += migrated.value.handles
            return existing
        }
        // compute creates or refreshes the entry atomically; its lambda never returns null, which
        // justifies the !!.
        return trackedFiles.compute(path) { _, existing ->
            existing?.apply { this.file = file } ?: TrackedFileState(file)
        }!!
    }

    private fun releaseTrackedFile(file: VirtualFile) {
        // Untracked files return at once; removal happens before clearing, so the entry is gone
        // even if clearing finds no markup.
        val state = trackedFiles.remove(normalizedPath(file)) ?: return
        clearMaterializedSuggestions(state)
    }

    private fun clearMaterializedSuggestions(
        state: TrackedFileState,
        markup: MarkupModelEx? = null
    ) {
        // With no handles, no document or markup model is looked up.
        if (state.handles.isEmpty()) return
        // Without a given markup, only an already cached document is used and the model is not
        // created, so clearing never loads a document; if none exists, the highlighters are not
        // removed but the handle list is still emptied.
        val resolvedMarkup = markup ?: FileDocumentManager.getInstance()
            .getCachedDocument(state.file)
            ?.let { DocumentMarkupModel.forDocument(it, project, false) as? MarkupModelEx }
        resolvedMarkup?.let { activeMarkup ->
            state.handles.forEach { handle ->
                if (handle.highlighter.isValid) activeMarkup.removeHighlighter(handle.highlighter)
            }
        }
        state.handles.clear()
    }

    private fun notifyMaterializationListeners(file: VirtualFile) {
        project.messageBus
            .syncPublisher(AgentSuggestionMaterializationListener.TOPIC)
            .onSuggestionsMaterialized(file)
    }

    private fun notifyMaterializationStarted(file: VirtualFile) {
        project.messageBus
            .syncPublisher(AgentSuggestionMaterializationStartedListener.TOPIC)
            .onSuggestionsMaterializationStarted(file)
    }

    /**
     * normalize collapses "." and ".." segments so one file maps to one key.
     */
    private fun normalizedPath(file: VirtualFile): Path =
        Path.of(file.path).normalize()

    override fun dispose() {
        afterSuggestionHandleCreated = null
        // Each tracked file's highlighters are removed before the map is emptied.
        trackedFiles.values.forEach { state ->
            clearMaterializedSuggestions(state)
        }
        trackedFiles.clear()
    }

    companion object {
        private val LOG: Logger = thisLogger()
        /**
         * Group id attached to every suggestion HighlightInfo.
         */
        const val SPEC_AGENT_SUGGESTION_HIGHLIGHT_GROUP = 200

        fun getInstance(project: Project): AgentSuggestionHighlightUpdater =
            project.service()
    }
}
