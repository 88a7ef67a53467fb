package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.html.HTML

/** A node of a range of a rendered HTML document: a block or inline content. */
internal sealed interface RangeNode {
    /** A text run, with the marks ([InlineMark]) that decorate it. */
    class Text(
        val text: String,
        val marks: List<InlineMark>,
    ) : RangeNode
    /** A hard break. */
    data object LineBreak : RangeNode
    /** A thematic break. */
    data object Rule : RangeNode
    /**
     * A task-list box.
     *
     * @property checked whether the task is done.
     */
    class TaskMarker(val checked: Boolean) : RangeNode

    /**
     * A block (H1/P/UL/TR ...).
     *
     * @property tag the HTML element of the block element.
     * @property children the nested inline or block elements.
     * @property number the number of the block, 1 by default.
     * @property whole the block is entirely part of the range.
     */
    class Block(
        val tag: HTML.Tag,
        val children: List<RangeNode>,
        val number: Int = 1,
        val whole: Boolean = true,
    ) : RangeNode
}
