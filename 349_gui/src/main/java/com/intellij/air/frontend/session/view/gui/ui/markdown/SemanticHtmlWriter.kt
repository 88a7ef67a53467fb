/*
 * Renders a list of RangeNode values as one HTML string. A stack of open inline marks lets
 * consecutive text runs reuse the tags of their common leading marks. Blocks, rules and the end of
 * output close every open inline tag first, so inline tags never cross block boundaries.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.html.HTML

internal class SemanticHtmlWriter {
    private val out = StringBuilder()
    private val openInline = ArrayList<InlineMark>()

    fun write(nodes: List<RangeNode>): String {
        nodes(nodes)
        closeInline(0)
        return out.toString()
    }

    private fun nodes(nodes: List<RangeNode>) {
        nodes.forEach { node ->
            when (node) {
                is RangeNode.Block -> block(node)
                is RangeNode.Text -> text(node)
                // Task markers produce no HTML of their own.
                is RangeNode.TaskMarker -> Unit
                RangeNode.LineBreak -> out.append("<br>")
                RangeNode.Rule -> {
                    closeInline(0)
                    out.append("<hr>")
                }
            }
        }
    }

    private fun block(block: RangeNode.Block) {
        closeInline(0)
        val name = block.tag.toString()
        out.append('<').append(name)
        // An ordered list starting at 1 gets no attribute; number 3 gives <ol start="3">.
        if (block.tag == HTML.Tag.OL && block.number != 1) {
            out.append(" start=\"").append(block.number).append('"')
        }
        out.append('>')
        if (block.tag == HTML.Tag.PRE) out.append("<code>")
        nodes(block.children)
        closeInline(0)
        if (block.tag == HTML.Tag.PRE) {
            // Drop the trailing newline of the code block.
            if (out.endsWith('\n')) out.setLength(out.length - 1)
            out.append("</code>")
        }
        out.append("</").append(name).append('>')
    }

    private fun text(text: RangeNode.Text) {
        val wanted = text.marks
        // shared is the first index where the open stack and the wanted marks differ. Open [b, i]
        // with wanted [b, a] gives 1, so only i closes and a opens.
        val shared = openInline.indices.firstOrNull { it >= wanted.size || openInline[it] != wanted[it] }
            ?: openInline.size
        closeInline(shared)
        wanted.drop(shared).forEach { mark ->
            out.append(
                if (mark.href != null) "<a href=\"${escape(mark.href)}\">" else "<${mark.name}>"
            )
            openInline.add(mark)
        }
        out.append(escape(text.text))
    }

    private fun closeInline(keep: Int) {
        while (openInline.size > keep) {
            // Popping from the end closes tags in the reverse of their opening order, so they nest
            // correctly.
            out.append("</").append(openInline.removeLast().name).append('>')
        }
    }
}
