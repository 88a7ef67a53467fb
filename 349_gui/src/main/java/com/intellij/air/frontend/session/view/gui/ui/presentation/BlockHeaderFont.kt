/*
 * Resizes the fonts of followed components only when they sit inside a marked header under a
 * marked row, and otherwise restores any base font recorded for them. All state lives in Swing
 * client properties under private marker keys: rows carry a ChatFontSize, headers a flag, blocks
 * their header, and followed components an updater and a base font. Each mark call sets its
 * property and then walks the subtree, rerunning every updater found. follow installs an updater
 * that reruns when the component's parent changes, so components can be followed before or after
 * marking.
 */
package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.core.settings.ChatFontSize
import com.intellij.util.ui.JBFont
import java.awt.Component
import java.awt.Container
import java.awt.Font
import java.awt.event.HierarchyEvent
import javax.swing.JComponent

/**
 * Applies a row's chat font size to the followed components inside a marked block header, and
 * restores the recorded base font of followed components elsewhere.
 */
object BlockHeaderFont {
  private val ROW_SIZE_KEY = Any()
  private val HEADER_KEY = Any()
  private val BLOCK_HEADER_KEY = Any()
  private val UPDATER_KEY = Any()
  private val BASE_FONT_KEY = Any()

  fun markRow(row: JComponent, size: ChatFontSize, visit: (Component) -> Unit = {}) {
    row.putClientProperty(ROW_SIZE_KEY, size)
    refresh(row, visit)
  }

  fun markHeader(header: JComponent) {
    header.putClientProperty(HEADER_KEY, true)
    refresh(header)
  }

  fun markBlock(block: JComponent, header: JComponent) {
    block.putClientProperty(BLOCK_HEADER_KEY, header)
    refresh(block)
  }

  fun follow(component: JComponent) {
    // A second follow call returns here, so no duplicate hierarchy listener is added.
    if (component.getClientProperty(UPDATER_KEY) != null) return
    component.putClientProperty(UPDATER_KEY, Runnable { update(component) })
    // Only parent changes matter, because they change the ancestor chain that headerFontSize
    // reads.
    component.addHierarchyListener { event ->
      if ((event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong()) != 0L) update(component)
    }
    update(component)
  }

  /** Runs the registered updaters and the visitor for the component and its whole subtree. */
  private fun refresh(component: Component, visit: (Component) -> Unit = {}) {
    (component as? JComponent)?.let { it.getClientProperty(UPDATER_KEY) as? Runnable }?.run()
    // The visitor runs after the component's own updater, and then on every descendant in
    // depth-first order.
    visit(component)
    if (component is Container) {
      for (child in component.components) refresh(child, visit)
    }
  }

  private fun update(component: JComponent) {
    val size = headerFontSize(component)
    val base = component.getClientProperty(BASE_FONT_KEY) as? BaseFont
    if (size == null) {
      // A component that was never resized has no recorded base and keeps its current font.
      if (base != null) setFont(component, base.font())
      return
    }
    val font = component.font ?: return
    // The base is recorded once, at the first resize, so later updates start from it and sizes
    // never compound.
    val recorded = base ?: BaseFont.of(font).also { component.putClientProperty(BASE_FONT_KEY, it) }
    setFont(component, size.applyTo(recorded.font()))
  }

  private fun setFont(component: JComponent, font: Font) {
    if (component.font != font) component.font = font
  }

  private fun headerFontSize(component: Component): ChatFontSize? {
    var child: Component? = null
    var ancestor: Component? = component
    var inHeader = false
    while (ancestor != null) {
      if (ancestor is JComponent) {
        if (ancestor.getClientProperty(HEADER_KEY) == true) inHeader = true
        val blockHeader = ancestor.getClientProperty(BLOCK_HEADER_KEY)
        // The check is by identity. For a block B whose header is H, a component under H passes B
        // because the child on its path is H, while a component in B's body returns null.
        if (blockHeader != null && child !== blockHeader) {
          // The component is inside a block but not inside that block's header.
          return null
        }
        val size = ancestor.getClientProperty(ROW_SIZE_KEY) as? ChatFontSize
        // The nearest row ends the walk. Its size applies only if a header flag was seen on the
        // way up, including on the row itself.
        if (size != null) return size.takeIf { inHeader }
      }
      child = ancestor
      ancestor = ancestor.parent
    }
    return null
  }

  private class BaseFont(
    private val given: Font,
    private val sizeStep: Float,
  ) {
    fun font(): Font {
      val ideFont = JBFont.label()
      val family = if (given.family == ideFont.family) ideFont else given
      // The size tracks the IDE label size plus the recorded step. For example, a 15pt font with a
      // 13pt label gives a step of 2, and if the label later becomes 14pt the result is 16pt.
      return family.deriveFont(given.style, ideFont.size2D + sizeStep)
    }

    companion object {
      fun of(font: Font): BaseFont = BaseFont(font, font.size2D - JBFont.label().size2D)
    }
  }
}
