/*
 * Item kinds for an agent card's meta row: plain text, a clickable link or document entry with its
 * click callback, and a separator.
 */
package com.intellij.air.frontend.agents

import org.jetbrains.annotations.Nls

sealed interface AgentCardMetaItem {
  data class Text(val text: @Nls String) : AgentCardMetaItem

  data class Link(
    val text: @Nls String,
    val onClick: () -> Unit,
  ) : AgentCardMetaItem

  data class Document(
    val text: @Nls String,
    val onClick: () -> Unit,
  ) : AgentCardMetaItem

  data object Separator : AgentCardMetaItem
}
