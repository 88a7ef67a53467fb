/*
 * Loads localized strings from the messages.AirOpenUiBundle resource bundle and maps delivery
 * results to their display text.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.DynamicBundle
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiDeliveryProblem

private const val BUNDLE_NAME = "messages.AirOpenUiBundle"

internal object AirOpenUiBundle {
  @Suppress("SSBasedInspection")
  private val BUNDLE = DynamicBundle(AirOpenUiBundle::class.java, BUNDLE_NAME)

  /**
   * params fill the placeholders in the message pattern for key.
   */
  fun message(key: String, vararg params: Any): String = BUNDLE.getMessage(key, *params)

  /**
   * A null result means the delivery is still pending. Each Unavailable reason gets its own
   * message. The when is an expression with no else branch, so a new result type or reason without
   * a matching entry fails to compile.
   */
  fun deliveryText(result: AgentSessionOpenUiActionResult?): String = when (result) {
    null -> message("openui.delivery.pending")
    AgentSessionOpenUiActionResult.Accepted -> message("openui.delivery.accepted")
    AgentSessionOpenUiActionResult.QueuedForNextTurn -> message("openui.delivery.queued")
    AgentSessionOpenUiActionResult.Delivered -> message("openui.delivery.delivered")
    is AgentSessionOpenUiActionResult.Unavailable -> when (result.reason) {
      AgentSessionOpenUiDeliveryProblem.VIEW_UNAVAILABLE -> message("openui.delivery.unavailable.view")
      AgentSessionOpenUiDeliveryProblem.STALE_REVISION -> message("openui.delivery.unavailable.stale")
      AgentSessionOpenUiDeliveryProblem.SESSION_UNAVAILABLE -> message("openui.delivery.unavailable.session")
      AgentSessionOpenUiDeliveryProblem.TERMINAL_NOT_READY -> message("openui.delivery.unavailable.terminal")
      AgentSessionOpenUiDeliveryProblem.DELIVERY_UNCERTAIN -> message("openui.delivery.unavailable.uncertain")
      AgentSessionOpenUiDeliveryProblem.QUEUE_REJECTED -> message("openui.delivery.unavailable.queue")
    }
  }
}
