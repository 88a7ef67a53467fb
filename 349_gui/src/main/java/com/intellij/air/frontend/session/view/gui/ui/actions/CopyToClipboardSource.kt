package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.openapi.components.service

/**
 * Provides what to copy and how; [snapshot] captures its current state for [CopyMessageAction].
 */
internal class CopyToClipboardSource(
  val content: () -> CopyContent?,
  val isActive: () -> Boolean = { true },
  val copy: (CopyContent) -> Boolean = { service<CopyMessageFeedback>().copy(it.asTransferable()) },
) {
  // Reads content and isActive once, so one update or action works on a consistent pair; the copy
  // function is passed through unchanged.
  fun snapshot(): CopyToClipboardSnapshot = CopyToClipboardSnapshot(content = content(), isActive = isActive(), copy = copy)
}
