@file:JvmName("FailureWaitLabelKt")

package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.util.formatClockDuration

/**
 * Both displayed and measured clocks go through this, so the reserved width matches the shown
 * text.
 */
internal fun waitingText(clock: String): String = ThreadGuiBundle.message("thread.gui.failure.waiting", clock)

/**
 * A clock of the same shape as [seconds] with every digit zero; "00:00" below an hour.
 */
internal fun widestClock(seconds: Long): String =
  if (seconds < 3600) "00:00"
  else formatClockDuration(seconds).replace(Regex("""\d"""), "0")
