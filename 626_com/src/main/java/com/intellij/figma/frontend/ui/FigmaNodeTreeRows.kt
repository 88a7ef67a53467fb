/*
 * Prunes direct Figma node children whose ids are missing from the live set and returns every
 * removed id, including ids of nested descendants.
 */
package com.intellij.figma.frontend.ui

import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

/**
 * Drops Figma node rows that left the live file tree; returns removed ids for the caller.
 */
internal fun removeFigmaTreeRowsMissingFrom(
  treeModel: DefaultTreeModel,
  parent: DefaultMutableTreeNode,
  liveIds: Set<String>,
): Set<String> {
  val removed = linkedSetOf<String>()
  // Walks backward so removing a child doesn't shift the indices still to visit.
  for (i in parent.childCount - 1 downTo 0) {
    val child = parent.getChildAt(i) as? FigmaNodeTreeNode ?: continue
    if (child.descriptor.id !in liveIds) {
      // Ids are collected before removal, so a removed subtree's nested ids are reported too, even
      // ones that are still live.
      collectFigmaNodeIds(child, removed)
      treeModel.removeNodeFromParent(child)
    }
  }
  return removed
}

private fun collectFigmaNodeIds(node: DefaultMutableTreeNode, into: MutableSet<String>) {
  if (node is FigmaNodeTreeNode) into.add(node.descriptor.id)
  for (i in 0 until node.childCount) {
    (node.getChildAt(i) as? DefaultMutableTreeNode)?.let { collectFigmaNodeIds(it, into) }
  }
}
