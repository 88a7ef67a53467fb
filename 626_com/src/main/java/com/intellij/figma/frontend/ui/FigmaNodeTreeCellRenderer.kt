package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.icons.getIconForNodeType
import com.intellij.figma.frontend.icons.toComponentIcon
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeNode

class FigmaNodeTreeCellRenderer : ColoredTreeCellRenderer() {

  override fun customizeCellRenderer(
    tree: JTree,
    value: Any?,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ) {
    // `FigmaNodeTreeNode` is itself a `DefaultMutableTreeNode`, so it is matched first;
    // only other tree nodes fall through to the plain-text branch.
    val node = value as? FigmaNodeTreeNode
    if (node == null) {
      // Values that are not DefaultMutableTreeNode render as an empty cell.
      if (value is DefaultMutableTreeNode) {
        // Other nodes show their user object as grayed text.
        append(value.userObject?.toString().orEmpty(), SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
      return
    }
    // This also checks ancestors, so every descendant of a component, set or instance gets the
    // component icon and colour.
    val isComponent = node.isComponentRelated()
    val typeIcon = getIconForNodeType(node.descriptor.type, node.layout, node.fills)
    icon = if (isComponent) typeIcon.toComponentIcon() else typeIcon
    // The registry flag comes first and turns off all colouring. SLOT is tested before
    // isComponent, so a slot inside a component keeps the slot colour.
    val attributes = when {
      !FigmaRegistry.isComponentTextColoringEnabled -> SimpleTextAttributes.REGULAR_ATTRIBUTES
      node.descriptor.type == FigmaNodeType.SLOT -> SLOT_TEXT_ATTRIBUTES
      isComponent -> COMPONENT_TEXT_ATTRIBUTES
      else -> SimpleTextAttributes.REGULAR_ATTRIBUTES
    }
    append(node.descriptor.name, attributes)
  }
}

private val COMPONENT_TEXT_ATTRIBUTES = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, FigmaColors.COMPONENT)

private val SLOT_TEXT_ATTRIBUTES = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, FigmaColors.SLOT)

/** Whether this node type is a component, a component set or an instance. */
private val FigmaNodeType.isComponentRelated: Boolean
  get() = this == FigmaNodeType.COMPONENT ||
          this == FigmaNodeType.COMPONENT_SET ||
          this == FigmaNodeType.INSTANCE

/**
 * Whether [this] node is itself or within a component — a node of a type for which
 * [isComponentRelated] holds, or any of its consecutive Figma ancestors.
 */
private fun FigmaNodeTreeNode.isComponentRelated(): Boolean {
  if (descriptor.type.isComponentRelated) {
    return true
  }
  // The walk stops at the first ancestor that is not a FigmaNodeTreeNode, such as a plain root.
  // Each render costs time in proportion to the node's depth.
  var parent: TreeNode? = this.parent
  while (parent is FigmaNodeTreeNode) {
    if (parent.descriptor.type.isComponentRelated) {
      return true
    }
    parent = parent.parent
  }
  return false
}
