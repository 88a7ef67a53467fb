/*
 * Mutable tree of outline entries that is turned bottom-up into immutable AgentThreadOutlineItem
 * values; kind and the children list may still change while the tree is assembled, before build()
 * converts it.
 */
package com.intellij.air.backend.claude.common

import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.air.shared.session.AgentThreadOutlineItemKind
import com.intellij.air.shared.session.AgentThreadOutlineItemStatus

internal data class AgentThreadOutlineItemBuilder(
  @JvmField val id: String,
  @JvmField var kind: AgentThreadOutlineItemKind,
  @JvmField val title: String,
  @JvmField val preview: String?,
  @JvmField val timestampMillis: Long?,
  @JvmField val summarizesChildren: Boolean = false,
  @JvmField val status: AgentThreadOutlineItemStatus? = null,
  @JvmField val children: MutableList<AgentThreadOutlineItemBuilder> = mutableListOf(),
) {
  fun build(): AgentThreadOutlineItem {
    // Children are built first, depth-first, so any nested summaries exist before this parent
    // summarizes them.
    val builtChildren = children.map(AgentThreadOutlineItemBuilder::build)
    return AgentThreadOutlineItem(
      id = id,
      kind = kind,
      title = title,
      preview = if (summarizesChildren && builtChildren.isNotEmpty()) {
        summarizeClaudeOutlineChildren(builtChildren)
      } else {
        preview
      },
      timestampMillis = timestampMillis,
      children = builtChildren,
      status = status,
    )
  }
}
