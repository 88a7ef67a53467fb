package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.ide.scratch.ScratchRootType
import com.intellij.lang.Language
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle

import java.awt.Dimension
import java.awt.datatransfer.StringSelection
import java.awt.event.ActionEvent

import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JTextArea

/**
 * Modal dialog for viewing long or full-text content (queries, traces, JSON, etc.).
 * The content is displayed in a read-only text area inside a dialog.
 * "Copy" and "Open in Editor" (scratch file) actions are provided.
 *
 * @param project        IntelliJ project — needed for the editor and error dialog APIs.
 * @param title          Dialog window title.
 * @param content        The full text to display and copy.
 * @param scratchBaseName Base name for the scratch file when opening in editor.
 */
internal class TextPreviewDialog(
    private val project: Project,
    title: String,
    private val content: String,
    private val scratchBaseName: String,
) : DialogWrapper(project, false) {

    init {
        // DialogWrapper requires init() in the constructor; it builds the center panel and action
        // buttons.
        init()
        setTitle(title)
        rootPane.minimumSize = Dimension(JBUI.scale(400), JBUI.scale(200))
    }

    /**
     * Lets the platform remember the dialog's size and position between openings.
     */
    override fun getDimensionServiceKey() = "selvotec.dialogs.logViewer.textPreview"

    override fun createCenterPanel(): JComponent {
        // Truncation affects display only; Copy and Open in Editor always use the full content.
        // E.g. 150,000 chars shows the first 100,000 plus a notice carrying 50,000.
        val displayed = if (content.length > MAX_DIALOG_CHARS) {
            content.take(MAX_DIALOG_CHARS) +
                LaravelBundle.get("dialog.textPreview.truncated", content.length - MAX_DIALOG_CHARS)
        } else content

        val text = JTextArea(displayed).apply {
            isEditable = false
            lineWrap = true
            wrapStyleWord = true
            // Keeps the view scrolled to the start of long text.
            caretPosition = 0
            font = LogViewerTheme.EventCard.Detail.plainFont
        }

        val scroll = JBScrollPane(text).apply {
            preferredSize = Dimension(JBUI.scale(600), JBUI.scale(400))
        }

        return scroll
    }

    override fun createActions(): Array<Action> {
        cancelAction.putValue(Action.NAME, LaravelBundle.get("common.close"))

        val copyAction = object : DialogWrapperAction(LaravelBundle.get("dialog.textPreview.copy")) {
            override fun doAction(e: ActionEvent) {
                CopyPasteManager.getInstance().setContents(StringSelection(content))
            }
        }

        val openAction = object : DialogWrapperAction(LaravelBundle.get("dialog.textPreview.openInEditor")) {
            override fun doAction(e: ActionEvent) {
                // The dialog stays open when the scratch file cannot be created, after the error
                // message is shown.
                if (openInScratch()) close(CANCEL_EXIT_CODE)
            }
        }

        return arrayOf(copyAction, openAction, cancelAction)
    }

    /**
     * Returns true only when the scratch file was created and opened. E.g. "my query" becomes
     * "my_query"; an empty name becomes "unknown".
     */
    internal fun openInScratch(): Boolean {
        // Sanitize the scratch file name: only [a-zA-Z0-9._-] allowed.
        val safeName = scratchBaseName
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .ifBlank { "unknown" }

        val scratchFile = ScratchRootType.getInstance().createScratchFile(
            project,
            safeName,
            guessLanguage(),
            content,
        )

        if (scratchFile == null) {
            Messages.showErrorDialog(
                project,
                LaravelBundle.get("dialog.textPreview.scratchFileFailed"),
                LaravelBundle.get("dialog.textPreview.openInEditor"),
            )
            return false
        }

        FileEditorManager.getInstance(project).openFile(scratchFile, true)
        return true
    }

    /**
     * Falls back to plain text when the content matches no rule or the JSON/SQL language is not
     * available in the IDE.
     */
    private fun guessLanguage(): Language {
        val trimmed = content.trimStart()
        return when {
            trimmed.startsWith("{") || trimmed.startsWith("[") -> Language.findLanguageByID("JSON")
            trimmed.contains(sqlQueryStart) -> Language.findLanguageByID("SQL")
            else -> null
        } ?: PlainTextLanguage.INSTANCE
    }

    companion object {
        /** Maximum characters rendered in the dialog. */
        private const val MAX_DIALOG_CHARS = 100_000

        /**
         * Without MULTILINE, "^" anchors at the start of the trimmed content, so this is a
         * case-insensitive starts-with check; "\b" keeps words like "SELECTED" from matching.
         */
        private val sqlQueryStart = Regex(
            "^(SELECT|INSERT|UPDATE|DELETE|WITH|CREATE|ALTER|DROP|TRUNCATE|REPLACE" +
                "|MERGE|EXPLAIN|SHOW|GRANT|REVOKE|BEGIN|COMMIT|ROLLBACK)\\b",
            RegexOption.IGNORE_CASE,
        )
    }
}
