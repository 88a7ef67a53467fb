/*
 * Formats agent turn costs for display. The amount text starts from the cost's display label and
 * is null when either that label or the USD amount is missing; the view-model helper applies it to
 * the shown cost. Tooltips map each cost kind to a bundle message, with none for unavailable
 * costs.
 */
@file:JvmName("TurnCostActionKt")

package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.core.thread.toDisplayLabel
import java.math.RoundingMode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentMessageViewModel.shownTurnCostText(): String? = shownTurnCost?.let { cost -> cost.amountText() }

internal fun AgentThreadCost.amountText(): String? {
  val label = toDisplayLabel() ?: return null
  val amountUsd = amountUsd ?: return null
  // positive amounts that round to zero cents are still shown as non-zero
  return if (amountUsd.signum() > 0 && amountUsd.setScale(2, RoundingMode.HALF_UP).signum() == 0) {
    "<$0.01"
  }
  else {
    // For example 0.004 rounds to 0.00 under HALF_UP and gives "<$0.01", while 0.005 rounds to
    // 0.01 and returns the label; zero and negative amounts also return the label.
    label
  }
}

internal fun AgentThreadCostKind.toolTipText(): String? = when (this) {
  AgentThreadCostKind.EXACT -> ThreadGuiBundle.message("chat.turn.cost.exact.tooltip")
  AgentThreadCostKind.ESTIMATED -> ThreadGuiBundle.message("chat.turn.cost.estimated.tooltip")
  AgentThreadCostKind.UNAVAILABLE -> null
}
