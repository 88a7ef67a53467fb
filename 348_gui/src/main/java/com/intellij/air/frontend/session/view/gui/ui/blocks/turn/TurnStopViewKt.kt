@file:JvmName("TurnStopViewKt")

package com.intellij.air.frontend.session.view.gui.ui.blocks.turn

import com.intellij.air.frontend.session.view.gui.ui.util.formatCompactElapsedMillis
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock

/**
 * Header text for a turn stopped by the user, including the elapsed duration when it is known.
 */
internal fun headerText(value: ThreadGuiTurnStopBlock): String {
  // A null duration selects the message without the elapsed-time argument.
  return value.durationMs?.let { durationMs ->
    ThreadGuiInterfaceBundle.message("chat.turn.stopped.by.user", formatCompactElapsedMillis(durationMs))
  } ?: ThreadGuiInterfaceBundle.message("chat.turn.stopped.by.user.no.duration")
}
