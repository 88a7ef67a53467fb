package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.Document
import javax.swing.text.html.HTMLEditorKit
import javax.swing.text.html.StyleSheet

/**
 * Snapshot of the pane state that affects how markdown is measured — font and styling.
 */
private data class MeasureEnvironment(
    val fonts: MarkdownFontEnvironment,
    val document: Document?,
    val styleSheets: List<StyleSheet>,
) {
    /**
     * Data class equality makes snapshots equal when the fonts, the document (by equals) and the
     * style sheet list match. The list is empty without an HTMLEditorKit or linked sheets.
     */
    companion object {
        fun of(pane: MarkdownHtmlPane): MeasureEnvironment =
            MeasureEnvironment(
                MarkdownFontEnvironment.of(pane.font, pane),
                pane.document,
                (pane.editorKit as? HTMLEditorKit)?.styleSheet?.styleSheets?.asList() ?: emptyList(),
            )
    }
}
