package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.Document
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument

object SelectionMarkdown {
    fun of(document: Document, start: Int, end: Int): String {
        if (document !is HTMLDocument) return ofTypedText(document, start, end)
        val nodes = htmlDocumentRange(document, start, end)
        val inline = insideOneBlock(nodes)
        // A range inside one block is written as a bare paragraph without the block's markup;
        // otherwise each block keeps its markdown.
        return if (inline != null) MarkdownWriter.paragraph(inline) else MarkdownWriter.blocks(nodes)
    }

    fun ofRenderedHtml(html: String): String {
        val document = renderedHtmlDocument(html)
        return of(document, 0, document.length)
    }

    /** The document text in the range, clamped to the document bounds. */
    fun ofTypedText(document: Document, start: Int, end: Int): String {
        val from = start.coerceIn(0, document.length)
        // to is at least from, so the length is never negative: start 5, end 2 gives an empty
        // string; start -3, end 100 on a 10-char document gives 0..10.
        val to = end.coerceIn(from, document.length)
        return document.getText(from, to - from)
    }

    /** The code in a fence; empty code gives an empty string. */
    fun ofCode(text: String): String = if (text.isEmpty()) "" else MarkdownWriter.fence(text)

    /** The inline content of the single block the range lies in, if it is written as a paragraph. */
    private fun insideOneBlock(nodes: List<RangeNode>): List<RangeNode>? {
        var current = nodes
        var innermost: RangeNode.Block? = null
        var marked = false
        var inTable = false
        while (true) {
            // Descend while the level holds exactly one block.
            val block = current.singleOrNull() as? RangeNode.Block ?: break
            if (block.tag == HTML.Tag.PRE) return null // a code block is not flattened to a paragraph
            marked = marked || block.tag in MARKED_BLOCKS
            inTable = inTable || block.tag in TABLE_PARTS
            innermost = block
            current = block.children
        }
        // A whole marked block outside a table keeps its block markup.
        return if (innermost == null || (innermost.whole && marked && !inTable) || !current.all(::isInline)) null
        else current
    }

}
