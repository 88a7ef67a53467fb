/*
 * Callbacks that feed CopyMessageAction: the content to copy, the content compared for the checked
 * state (by default the same), an active flag, an opt-in live clipboard comparison, and a copy
 * function that returns a generation or null.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.openapi.components.service

internal class CopyToClipboardSource(
  val content: () -> McpCopyContent?,
  val copiedContent: () -> McpCopyContent? = content,
  val isActive: () -> Boolean = { true },
  val checkClipboardContent: Boolean = false,
  val copy: (McpCopyContent) -> Long? = { service<CopyMessageFeedback>().copy(it.asTransferable()) },
)
