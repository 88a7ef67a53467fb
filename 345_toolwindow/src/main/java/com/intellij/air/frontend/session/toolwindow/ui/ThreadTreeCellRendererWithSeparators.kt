/*
 * Tree cell renderer that returns shared structural components for section-separator and
 * section-gap leaf rows and passes every other row to the wrapped thread renderer. The node is
 * found by pulling a SessionTreeId out of the cell value and resolving it with nodeResolver. A
 * value with no id, or one that resolves to null, goes to the delegate.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.ui.GroupHeaderSeparator
import com.intellij.util.ui.JBUI
import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.TreeCellRenderer

class ThreadTreeCellRendererWithSeparators(
  private val delegate: ThreadTreeCellRenderer,
  private val nodeResolver: (SessionTreeId) -> SessionTreeNode?,
) : TreeCellRenderer {
  private val flatSectionRenderer = GroupHeaderSeparator(JBUI.insets(4))
  private val sectionGapRenderer = SectionGapComponent()

  override fun getTreeCellRendererComponent(
    tree: JTree,
    value: Any?,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ): Component {
    val treeId = extractSessionTreeId(value)
    val treeNode = treeId?.let(nodeResolver)
    val structuralRenderer = when {
      // The separator component is shared by all rows, so its caption and line are reset on each
      // use.
      leaf && treeNode is SessionTreeNode.SectionSeparator -> flatSectionRenderer.apply {
        setCaption(null)
        setHideLine(false)
      }
      leaf && treeNode is SessionTreeNode.SectionGap -> sectionGapRenderer
      else -> null
    }

    if (structuralRenderer != null) {
      // Structural rows are marked as not animated before the shared component is returned.
      threadTreeAnimatedRows(tree)?.setAnimated(row, animated = false)
      return structuralRenderer
    }

    return delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus)
  }
}
