/*
 * Bundles a session snapshot with send, preview-idle and tip-setting inputs.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

internal data class TipInputs(
  val session: ThreadGuiLargeIdleSessionSource,
  val acceptsSend: Boolean,
  val previewIdleSince: Long?,
  val settings: TipSettings,
)
