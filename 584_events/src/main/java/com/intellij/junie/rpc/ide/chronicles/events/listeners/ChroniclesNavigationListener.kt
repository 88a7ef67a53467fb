/*
 * Records the user's code-navigation actions as chronicle entries for the project. Before Find
 * Usages or Go to Declaration runs, it captures the identifier around the caret, the file path of
 * the selected editor and the caret offset, then adds a lazy event that builds the entry later.
 * After Find in Path runs, it attaches an observer to the project's find model. Each non-empty
 * search pattern goes into a shared flow, and a collector in the scope taken from ChroniclesEvents
 * records the pattern once the delay has passed with no newer pattern.
 */
package com.intellij.junie.rpc.ide.chronicles.events.listeners

import com.intellij.codeInsight.navigation.actions.GotoDeclarationAction
import com.intellij.find.FindManager
import com.intellij.find.FindModel
import com.intellij.find.actions.FindInPathAction
import com.intellij.find.actions.FindUsagesAction
import com.intellij.junie.rpc.ide.chronicles.ChronicleEntry
import com.intellij.junie.rpc.ide.chronicles.ChroniclePath
import com.intellij.junie.rpc.ide.chronicles.isChroniclesEnabled
import com.intellij.junie.rpc.ide.chronicles.events.ChronicleEvent
import com.intellij.junie.rpc.ide.chronicles.events.ChroniclesEvents
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionResult
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChroniclesNavigationListener(val project: Project) : AnActionListener {
    private val coroutineScope = ChroniclesEvents.getInstance(project).scope
    private val debounceDelayMs = 3000L
    /**
     * One replay slot with DROP_OLDEST means tryEmit never fails, and a newer triple overwrites
     * any buffered one.
     */
    private val suggestionFlow = MutableSharedFlow<Triple<String, String, Long>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Empty patterns are not emitted, so clearing the search field leaves a pending pattern to be
     * recorded.
     */
    private val findModelObserver = FindModel.FindModelObserver { findModel ->
        val pattern = findModel.stringToFind
        if (pattern.isNotEmpty()) {
            suggestionFlow.tryEmit(Triple(pattern, findModel.directoryName, debounceDelayMs))
        }
    }

    init {
        coroutineScope.launch {
            // Debounce: only the latest search pattern survives the delay
            suggestionFlow.collectLatest { (searchPattern, directoryName, delayMs) ->
                delay(delayMs)
                // The directory name is the one read when the pattern was emitted. For example,
                // typing "fo" and then "foo" within 3000 ms records only "foo".
                ChroniclesEvents.getInstance(project).add(ChronicleEvent.Lazy {
                    ChronicleEntry.FindInPath(searchPattern, directoryName)
                })
            }
        }
    }

    override fun beforeActionPerformed(action: AnAction, event: AnActionEvent) {
        if (!isChroniclesEnabled()) return
        if (project.isDisposed) return

        when (action) {
            is FindUsagesAction -> {
                val dataContext = event.dataContext
                // Nothing is recorded when there is no editor, no caret or no identifier at the
                // caret.
                val selectedText = getTokenUnderCaret(dataContext) ?: return

                val caret = CommonDataKeys.CARET.getData(event.dataContext)
                // The path comes from the selected text editor, not from the editor in the
                // action's data context.
                val filePath = getCurrentFilePath() ?: return
                val offset = caret?.offset

                ChroniclesEvents.getInstance(project).add(ChronicleEvent.Lazy { context ->
                    ChroniclePath.createSafe(filePath, context)?.let {
                        ChronicleEntry.FindUsages(selectedText, it, offset)
                    }
                })
            }
            is GotoDeclarationAction -> {
                val dataContext = event.dataContext
                val selectedText = getTokenUnderCaret(dataContext) ?: return

                val caret = CommonDataKeys.CARET.getData(event.dataContext)
                val filePath = getCurrentFilePath() ?: return
                val offset = caret?.offset

                ChroniclesEvents.getInstance(project).add(ChronicleEvent.Lazy { context ->
                    ChroniclePath.createSafe(filePath, context)?.let {
                        ChronicleEntry.GotoDeclaration(selectedText, it, offset)
                    }
                })
            }
        }
    }

    override fun afterActionPerformed(action: AnAction, event: AnActionEvent, result: AnActionResult) {
        if (!isChroniclesEnabled()) return
        if (project.isDisposed) return

        when (action) {
            is FindInPathAction -> {
                val findManager = FindManager.getInstance(project)
                val model = findManager.findInProjectModel
                // Removing before adding keeps repeated Find in Path runs from registering the
                // same observer twice.
                model.removeObserver(findModelObserver)
                model.addObserver(findModelObserver)
            }
        }
    }

    /**
     * Walks left and right from the caret over identifier characters. In "val fooBar = 1" with the
     * caret at offset 7, start moves back to 4 and end moves forward to 10, which gives "fooBar".
     * A caret with a non-identifier character on both sides leaves start equal to end and returns
     * null.
     */
    private fun getTokenUnderCaret(dataContext: DataContext): String? {
        val editor = CommonDataKeys.EDITOR.getData(dataContext)
        val caret = CommonDataKeys.CARET.getData(dataContext) ?: return null

        return editor?.let { ed ->
            val document = ed.document
            val offset = caret.offset
            val text = document.text

            // Find word boundaries
            var start = offset
            var end = offset

            while (start > 0 && isIdentifierPart(text[start - 1])) {
                start--
            }
            while (end < text.length && isIdentifierPart(text[end])) {
                end++
            }

            if (start < end) text.substring(start, end) else null
        }
    }

    /**
     * Accepts Unicode letters and digits plus underscore, so '$' and '-' end a token.
     */
    private fun isIdentifierPart(c: Char): Boolean = c.isLetterOrDigit() || c == '_'

    private fun getCurrentFilePath(): String? {
        val fileEditorManager = FileEditorManager.getInstance(project)
        val editor = fileEditorManager.selectedTextEditor
        val document = editor?.document
        val file = document?.let { FileDocumentManager.getInstance().getFile(it) }
        // This is null when no text editor is selected or its document has no backing file.
        return file?.path
    }
}
