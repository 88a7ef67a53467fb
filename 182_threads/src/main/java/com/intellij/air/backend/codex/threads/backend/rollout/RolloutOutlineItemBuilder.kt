/*
 * Holds a mutable tree of outline nodes that is filled in first and then turned, by one recursive
 * call from the root, into a list of immutable outline items.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.air.shared.session.AgentThreadOutlineItemKind
import com.intellij.air.shared.session.AgentThreadOutlineItemStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

/**
 * Kind, title, preview and summarizesChildren can be changed after the node is made, so callers
 * can adjust a node before building it.
 */
internal data class RolloutOutlineItemBuilder(
  @JvmField val id: @NonNls String,
  @JvmField var kind: AgentThreadOutlineItemKind,
  @JvmField var title: @Nls String,
  @JvmField var preview: @Nls String?,
  @JvmField val timestampMs: Long?,
  @JvmField var summarizesChildren: Boolean = false,
  @JvmField val visible: Boolean = true,
  @JvmField val children: MutableList<RolloutOutlineItemBuilder> = mutableListOf(),
  @JvmField val status: AgentThreadOutlineItemStatus? = null,
) {
  // Invisible builders are flattened: their built children take their place.
  fun buildVisible(): List<AgentThreadOutlineItem> {
    // Children are built first, depth-first and in list order, so descendants of hidden nodes are
    // lifted up in their original order.
    val builtChildren = children.flatMap { it.buildVisible() }
    if (!visible) {
      return builtChildren
    }
    // The preview becomes a summary of the built children only when summarizesChildren is set and
    // at least one visible child remains; otherwise the node's own preview is kept, even if it is
    // null.
    return listOf(
      AgentThreadOutlineItem(
        id = id,
        kind = kind,
        title = title,
        preview = if (summarizesChildren && builtChildren.isNotEmpty()) summarizeOutlineChildren(builtChildren) else preview,
        timestampMs = timestampMs,
        children = builtChildren,
        status = status,
      )
    )
  }
}
