/*
 * Adapts outline elements to the platform tree's NodeDescriptor and looks up node data through the
 * model provider on each call instead of keeping nodes. update hashes the current node, compares
 * it with the stored hash and rebuilds the name only when the two differ. The name joins the role
 * label, title, label, timestamp and location with spaces.
 */
package com.intellij.air.thread.view.outline

import com.intellij.ide.util.treeView.NodeDescriptor

internal class AgentThreadViewThreadOutlineNodeDescriptor(
  parentDescriptor: NodeDescriptor<*>?,
  private val element: Any,
  private val modelProvider: () -> AgentThreadViewThreadOutlineModel,
) : NodeDescriptor<Any>(null, parentDescriptor) {
  /**
   * Declared before init so the hash exists when myName is first computed; -1 marks an id missing
   * from the model.
   */
  private var presentationHash: Int = computePresentationHash()

  init {
    myName = computeName()
  }

  /**
   * Returns true only when the hash changed, for example a node whose title changed yields a new
   * data-class hash and a refreshed myName.
   */
  override fun update(): Boolean {
    val nextHash = computePresentationHash()
    if (presentationHash == nextHash) {
      return false
    }
    presentationHash = nextHash
    myName = computeName()
    return true
  }

  override fun getElement(): Any = element

  override fun expandOnDoubleClick(): Boolean {
    val id = element as? AgentThreadViewThreadOutlineId ?: return true
    // Elements that are not ids, ids missing from the model, and nodes without a target (such as
    // Status) expand on double-click.
    return modelProvider().entriesById[id]?.node?.target == null
  }

  private fun computePresentationHash(): Int {
    return when (element) {
      AgentThreadViewThreadOutlineRootElement -> 0
      is AgentThreadViewThreadOutlineId -> (modelProvider().entriesById[element]?.node ?: return -1).hashCode()
      else -> 0
    }
  }

  private fun computeName(): String {
    // Non-id elements and missing ids get an empty name; null parts are dropped, so a Status with
    // title "Run", status "ok" and a null role label becomes "Run ok".
    val id = element as? AgentThreadViewThreadOutlineId ?: return ""
    val node = modelProvider().entriesById[id]?.node ?: return ""
    return listOfNotNull(
      threadOutlineRoleLabel(node),
      node.title,
      node.label,
      node.timestamp,
      node.location,
    )
      .joinToString(" ")
  }
}
