/*
 * Adapts the latest outline model to structure view tree elements. Each call reads the flow's
 * current value, so results follow model updates without caching. Navigation checks and actions
 * are passed to the callbacks that were given in.
 */
package com.intellij.air.thread.view.outline

import com.intellij.ide.structureView.StructureViewTreeElement
import kotlinx.coroutines.flow.StateFlow

internal class AgentThreadViewStructureViewElements(
  private val outlineModels: StateFlow<AgentThreadViewThreadOutlineModel>,
  private val canNavigate: (AgentThreadViewThreadOutlineTarget) -> Boolean,
  private val navigate: (AgentThreadViewThreadOutlineTarget) -> Boolean,
) {
  fun rootElements(): Array<StructureViewTreeElement> {
    return elements(outlineModels.value.rootIds)
  }

  fun childElements(id: AgentThreadViewThreadOutlineId): Array<StructureViewTreeElement> {
    // An unknown id yields an empty array.
    return elements(outlineModels.value.entriesById[id]?.childIds.orEmpty())
  }

  fun item(id: AgentThreadViewThreadOutlineId): AgentThreadViewThreadOutlineNode.Item? {
    // Entries whose node is not an Item give null.
    return outlineModels.value.entriesById[id]?.node as? AgentThreadViewThreadOutlineNode.Item
  }

  fun canNavigate(id: AgentThreadViewThreadOutlineId): Boolean {
    // False when the id has no item or the item has no target.
    return item(id)?.target?.let(canNavigate) ?: false
  }

  fun navigate(id: AgentThreadViewThreadOutlineId) {
    item(id)?.target?.let(navigate)
  }

  private fun elements(ids: List<AgentThreadViewThreadOutlineId>): Array<StructureViewTreeElement> {
    // Ids without an item are dropped, so their subtrees are also hidden; for example, roots [a,
    // b] where b is not an item give one element.
    return ids.filter { item(it) != null }
      .map { AgentThreadViewStructureViewElement(it, this) }
      .toTypedArray()
  }
}
