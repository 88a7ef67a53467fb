/*
 * Decides where a tool's details text goes for each message render context, and derives whether a
 * block has inline, collapsible or expandable content. All the predicates go through
 * detailsPlacement, so a change to its rules reaches every caller.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.tool

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

/**
 * The branches are checked in order. A Search tool in Confirmation gives Hidden. Any tool in
 * Transcript gives Collapsible, because the inline set is empty. Everything else gives Inline.
 */
internal fun ToolModelState.detailsPlacement(renderContext: MessageBlockRenderContext): ToolDetailsPlacement {
  return when {
    renderContext == MessageBlockRenderContext.Confirmation && toolType.hasHeaderOnlyConfirmationContent() -> ToolDetailsPlacement.Hidden
    renderContext == MessageBlockRenderContext.Transcript && toolType !in INLINE_DETAILS_TOOL_TYPES -> ToolDetailsPlacement.Collapsible
    else -> ToolDetailsPlacement.Inline
  }
}

internal fun ToolModelState.hasInlineDetails(renderContext: MessageBlockRenderContext): Boolean {
  // Null or blank details count as none, whatever the placement.
  return detailsPlacement(renderContext) == ToolDetailsPlacement.Inline && !details.isNullOrBlank()
}

internal fun ToolModelState.hasCollapsibleDetails(renderContext: MessageBlockRenderContext): Boolean {
  return detailsPlacement(renderContext) == ToolDetailsPlacement.Collapsible && !details.isNullOrBlank()
}

internal fun ToolModelState.hasExpandableContent(renderContext: MessageBlockRenderContext): Boolean {
  // && binds tighter than ||. A block is expandable if it has render content or output bytes and
  // is not Hidden, or if it has non-blank collapsible details.
  return (renderContent != null || outputBytes > 0) && detailsPlacement(renderContext) != ToolDetailsPlacement.Hidden ||
         hasCollapsibleDetails(renderContext)
}

/**
 * The receiver is nullable. A null tool type is not in the set, so it returns false.
 */
internal fun ThreadGuiToolType?.hasHeaderOnlyConfirmationContent(): Boolean {
  return this in HEADER_ONLY_CONFIRMATION_TOOL_TYPES
}

private val HEADER_ONLY_CONFIRMATION_TOOL_TYPES = setOf(
  ThreadGuiToolType.Search,
  ThreadGuiToolType.Fetch,
)

// Empty: in the transcript every tool keeps its details collapsed until the user
// expands the header.
private val INLINE_DETAILS_TOOL_TYPES = setOf<ThreadGuiToolType>()
