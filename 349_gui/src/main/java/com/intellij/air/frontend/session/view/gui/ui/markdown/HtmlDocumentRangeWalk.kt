/*
 * Walks the element tree of a Swing HTMLDocument and turns only the parts that overlap the
 * half-open character range [start, end) into a flat list of RangeNode values. walk starts at the
 * root element, and element chooses for each node whether to skip it, wrap it as a block, descend
 * into it or treat it as a leaf. block nests the nodes collected from its children, while leaf and
 * content turn text, breaks, rules, image alt text and checkboxes into nodes. Inline marks are
 * rebuilt from each leaf's attributes. The inPre flag passes down from any PRE ancestor to keep
 * newlines and suppress code marks.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.markdown.math.markdownTextWithMathSource

import javax.swing.text.AttributeSet
import javax.swing.text.Element
import javax.swing.text.StyleConstants
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument

internal class HtmlDocumentRangeWalk(
  private val document: HTMLDocument,
  private val start: Int,
  private val end: Int,
) {
  fun walk(): List<RangeNode> {
    val out = mutableListOf<RangeNode>()
    element(document.defaultRootElement, inPre = false, out)
    return out
  }

  private fun element(element: Element, inPre: Boolean, out: MutableList<RangeNode>) {
    // An element that only touches the range at an edge is skipped, because end is exclusive.
    if (element.endOffset <= start || element.startOffset >= end) return
    val tag = element.attributes.getAttribute(StyleConstants.NameAttribute) as? HTML.Tag
    when {
      element.isLeaf -> leaf(element, tag, inPre, out)
      tag == HTML.Tag.HEAD -> Unit
      // Implied runs directly under a paragraph host become P blocks; anywhere else they are
      // transparent and only their children are walked.
      tag == HTML.Tag.IMPLIED -> {
        val parentTag = element.parentElement?.attributes?.getAttribute(StyleConstants.NameAttribute)
        if (parentTag in PARAGRAPH_HOSTS) block(element, HTML.Tag.P, inPre, out)
        else children(element, inPre, out)
      }
      // Once a PRE block is entered, inPre stays true for all of its descendants.
      tag != null && tag in BLOCK_TAGS -> block(element, tag, inPre || tag == HTML.Tag.PRE, out)
      else -> children(element, inPre, out)
    }
  }

  private fun children(element: Element, inPre: Boolean, out: MutableList<RangeNode>) {
    for (index in 0 until element.elementCount) element(element.getElement(index), inPre, out)
  }

  private fun block(element: Element, tag: HTML.Tag, inPre: Boolean, out: MutableList<RangeNode>) {
    val content = mutableListOf<RangeNode>().also { children(element, inPre, it) }
    val block = RangeNode.Block(
      tag,
      content,
      if (tag == HTML.Tag.OL) firstNumber(element) else 1,
      coversAll(element),
    )
    // A block without text is dropped, but any horizontal rules inside it are still passed up, so
    // a rule in an otherwise empty selection is kept.
    if (block.hasText()) out.add(block) else content.filterTo(out) { it is RangeNode.Rule }
  }

  /** Whether the range spans the whole element, ignoring its trailing newline. */
  private fun coversAll(element: Element): Boolean {
    if (start > element.startOffset) return false
    val last = element.endOffset - 1
    // Example: an element spanning 10..15 whose offset 14 is "\n" gives a textEnd of 14, so a
    // range ending at 14 still covers the whole element.
    val textEnd = if (last >= element.startOffset && document.getText(last, 1) == "\n") last else element.endOffset
    return end >= textEnd
  }

  private fun firstNumber(element: Element): Int {
    val declared = (element.attributes.getAttribute(HTML.Attribute.START) as? String)?.trim()?.toIntOrNull() ?: 1
    // Items that end before the range starts are counted and skipped; for example, START="3" with
    // two such items gives a first visible number of 5.
    return declared + (0 until element.elementCount).count { element.getElement(it).endOffset <= start }
  }

  private fun leaf(element: Element, tag: HTML.Tag?, inPre: Boolean, out: MutableList<RangeNode>) {
    when (tag) {
      HTML.Tag.CONTENT -> content(element, inPre, out)
      HTML.Tag.BR -> out.add(RangeNode.LineBreak)
      HTML.Tag.HR -> out.add(RangeNode.Rule)
      HTML.Tag.IMG -> {
        val alt = (element.attributes.getAttribute(HTML.Attribute.ALT) as? String)?.takeIf { it.isNotBlank() }
        if (alt != null) out.add(RangeNode.Text(alt, inlineMarks(element.attributes, inPre)))
      }
      HTML.Tag.INPUT -> if ((element.attributes.getAttribute(HTML.Attribute.TYPE) as? String).equals("checkbox", ignoreCase = true)) {
        out.add(RangeNode.TaskMarker(element.attributes.isDefined(HTML.Attribute.CHECKED)))
      }
    }
  }

  private fun content(element: Element, inPre: Boolean, out: MutableList<RangeNode>) {
    // The leaf's text is clipped to the selected range, and an empty overlap yields nothing.
    val from = maxOf(start, element.startOffset)
    val to = minOf(end, element.endOffset)
    if (from >= to) return
    val text = markdownTextWithMathSource(document, from, document.getText(from, to - from))
    // Outside preformatted text, one trailing newline is removed and every other newline becomes a
    // space, so wrapped lines join into one run.
    val normalized = if (inPre) text else text.removeSuffix("\n").replace('\n', ' ')
    if (normalized.isEmpty()) return
    out.add(RangeNode.Text(normalized, inlineMarks(element.attributes, inPre)))
  }

  /** Recreates the element's inline ancestry: its link, its inline tags in [INLINE_TAG_ORDER], and a
   *  strikethrough for a `user-del` span. Code marks are dropped inside preformatted text. */
  private fun inlineMarks(attributes: AttributeSet, inPre: Boolean): List<InlineMark> {
    val marks = mutableListOf<InlineMark>()
    val href = (attributes.getAttribute(HTML.Tag.A) as? AttributeSet)
      ?.getAttribute(HTML.Attribute.HREF) as? String
    if (href != null) marks.add(InlineMark(InlineMark.LINK, href))

    // HTMLDocument records enclosing inline tags as attribute keys on content leaves, so those
    // keys are mapped to mark names here.
    val names = attributes.attributeNames.asSequence()
      .filterIsInstance<HTML.Tag>()
      .mapNotNullTo(HashSet()) { INLINE_TAGS[it.toString()] }
    val classAttr = (attributes.getAttribute(HTML.Tag.SPAN) as? AttributeSet)
      ?.getAttribute(HTML.Attribute.CLASS)
    if (classAttr == "user-del") names.add(InlineMark.STRIKETHROUGH)

    // The output order comes from INLINE_TAG_ORDER and does not depend on the order in which the
    // attributes are iterated.
    for (name in INLINE_TAG_ORDER) {
      if (name !in names) continue
      if (inPre && name == InlineMark.CODE) continue
      marks.add(InlineMark(name))
    }
    return marks
  }
}
