/*
 * Presents a file link's elements as one leaf: document, parent, name and attributes come from the
 * first element, and the span runs from its start to the last element's end.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import javax.swing.text.AttributeSet
import javax.swing.text.Document
import javax.swing.text.Element

/**
 * Presents a file link split across several elements as one leaf element.
 */
private class MarkdownFileLinkElement(
  private val elements: List<Element>,
) : Element {
  private val first:Element get()=elements.first()
  override fun getDocument(): Document = first.document

  override fun getParentElement(): Element? = first.parentElement

  override fun getName(): String? = first.name

  override fun getAttributes(): AttributeSet = first.attributes

  override fun getStartOffset(): Int {
    val parent = first.parentElement ?: return first.startOffset
    // Clamping keeps the start within the parent's range.
    return first.startOffset.coerceIn(parent.startOffset, parent.endOffset)
  }

  override fun getEndOffset(): Int {
    val parent = first.parentElement ?: return elements.last().endOffset
    // Never below the start nor past the parent's end, so the span cannot be negative.
    return elements.last().endOffset.coerceIn(startOffset, parent.endOffset)
  }

  override fun getElementIndex(offset: Int): Int = -1

  override fun getElementCount(): Int = 0

  override fun getElement(index: Int): Element = throw IndexOutOfBoundsException(index)

  override fun isLeaf(): Boolean = true
}
