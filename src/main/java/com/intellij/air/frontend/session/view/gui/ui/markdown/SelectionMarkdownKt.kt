@file:JvmName("SelectionMarkdownKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.html.HTML

/** Blocks whose markdown carries its own markup: headings, lists, list items and quotes. */
internal val MARKED_BLOCKS = setOf(
    HTML.Tag.H1, HTML.Tag.H2, HTML.Tag.H3, HTML.Tag.H4, HTML.Tag.H5, HTML.Tag.H6,
    HTML.Tag.UL, HTML.Tag.OL, HTML.Tag.LI, HTML.Tag.BLOCKQUOTE,
)

/** The elements that make up a table. */
internal val TABLE_PARTS = setOf(HTML.Tag.TABLE, HTML.Tag.CAPTION, HTML.Tag.TR, HTML.Tag.TH, HTML.Tag.TD)

/** The markdown of a hard line break. */
private const val HARD_LINE_BREAK = "\\\n"

/** Whether the node is inline content. */
internal fun isInline(node: RangeNode): Boolean = node is RangeNode.Text ||
        node is RangeNode.LineBreak || node is RangeNode.TaskMarker
