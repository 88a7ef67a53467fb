/*
 * Draws an outline row by resolving the tree value to an id and then to a node, and leaves the
 * cell empty if either step yields null. The title comes first and is greyed when the node is off
 * the active path. The non-blank label in brackets, then the timestamp and location follow it. The
 * role label and every appended suffix are also gathered into the accessible status text.
 */
package com.intellij.air.thread.view.outline

import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes

import javax.swing.JTree

internal class AgentThreadViewThreadOutlineTreeCellRenderer(
  private val nodeResolver: (AgentThreadViewThreadOutlineId) -> AgentThreadViewThreadOutlineNode?,
) : ColoredTreeCellRenderer() {
  override fun customizeCellRenderer(
    tree: JTree,
    value: Any?,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ) {
    val id = extractAgentThreadViewThreadOutlineId(value) ?: return
    val node = nodeResolver(id) ?: return
    icon = node.icon
    toolTipText = node.tooltip
    append(
      node.title,
      if (node.offActivePath) SimpleTextAttributes.GRAYED_ATTRIBUTES else SimpleTextAttributes.REGULAR_ATTRIBUTES,
    )
    // Holds the role label and each shown suffix in display order, which gives at most four
    // entries.
    val statusParts = ArrayList<String>(4)
    threadOutlineRoleLabel(node)?.let(statusParts::add)
    node.label
      ?.takeIf { it.isNotBlank() }
      ?.let {
        // Two leading spaces separate each suffix from the previous text, and blank values are
        // skipped both on screen and in the status list.
        append("  [$it]", SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES)
        statusParts.add(it)
      }
    node.timestamp
      ?.takeIf { it.isNotBlank() }
      ?.let {
        append("  $it", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        statusParts.add(it)
      }
    node.location
      ?.takeIf { it.isNotBlank() }
      ?.let {
        append("  $it", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        statusParts.add(it)
      }
    // Set only when something was collected, so a title-only row with no role label gets no status
    // text.
    if (statusParts.isNotEmpty()) {
      setAccessibleStatusText(joinThreadOutlineAccessibleStatus(statusParts))
    }
  }
}
