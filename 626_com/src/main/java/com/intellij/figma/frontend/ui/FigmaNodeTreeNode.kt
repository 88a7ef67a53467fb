package com.intellij.figma.frontend.ui

import com.intellij.figma.model.lightweight.FigmaLightweightFill
import com.intellij.figma.model.shared.FigmaLayout
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Tree model node carrying a [FigmaNodeDescriptor] and a [hasChildren] flag.
 */
class FigmaNodeTreeNode(
  val descriptor: FigmaNodeDescriptor,
  /** Layout used to compute the design-tree type icon. */
  val layout: FigmaLayout? = null,
  /** Paint fills used to compute the design-tree type icon. */
  val fills: List<FigmaLightweightFill>? = null,
  /** Whether this node has children (drives [isLeaf]). */
  val hasChildren: Boolean = true,
) : DefaultMutableTreeNode(descriptor) {

  // A node is a leaf only when it is known to have no children, so nodes whose
  // children are not loaded yet still show an expand handle.
  override fun isLeaf(): Boolean = !hasChildren
}
