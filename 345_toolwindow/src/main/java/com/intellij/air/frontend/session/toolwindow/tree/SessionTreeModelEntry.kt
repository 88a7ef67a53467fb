/*
 * One tree node with its nullable parent id and ordered child ids.
 */
package com.intellij.air.frontend.session.toolwindow.tree

internal data class SessionTreeModelEntry(
  val id: SessionTreeId,
  val parentId: SessionTreeId?,
  val node: SessionTreeNode,
  val childIds: List<SessionTreeId> = emptyList(),
)
