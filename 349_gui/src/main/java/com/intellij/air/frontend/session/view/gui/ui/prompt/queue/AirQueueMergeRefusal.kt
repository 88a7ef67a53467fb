package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle

/** Why queue rows can't be merged; [text] is the localized message. */
enum class AirQueueMergeRefusal(private val messageKey: String) {
  MergedCommand("chat.input.queue.merge.refused.command"),
  TooLarge("chat.input.queue.merge.refused.too.large"),
  ;

  /**
   * Resolved on every read rather than cached when the constant is created.
   */
  val text: String get() = ThreadGuiBundle.message(messageKey)
}
