/*
 * Shows a message's update time as short clock text, with the full localized date and time as its
 * description; both are null when updatedAt is not positive.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

internal class TimestampAction : MessageFactAction() {
  override fun text(facts: GuiMessageFacts): String? = messageTime(facts.updatedAt)?.let(MESSAGE_TIME_FORMATTER::format)

  override fun description(facts: GuiMessageFacts): String? = messageTime(facts.updatedAt)?.let(MESSAGE_DATE_TIME_FORMATTER::format)
}
