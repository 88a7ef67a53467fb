package com.intellij.air.frontend.openui.jcef

import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult

/**
 * The outcome of one traced action, routed back in the panel's own vocabulary.
 *
 * [result] is the host's answer to the action, or null when there is none.
 */
internal data class OpenUiDelivery(
  val requestId: String,
  val key: OpenUiRenderKey,
  val result: AgentSessionOpenUiActionResult?,
)
