package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent

/**
 * A per-action view of a registered copy source: the current content and gating state, plus
 * the capability to perform the copy. [copy] returns whether the content was copied, so the
 * copied feedback is applied only on success.
 */
internal class CopyToClipboardSnapshot(
  val content: CopyContent?,
  val isActive: Boolean,
  val copy: (CopyContent) -> Boolean,
)
