/*
 * Holds helpers for the composer's status: whether a component is really visible, whether the
 * session metadata lets the user edit input, and the localized banner shown while a session waits
 * on predecessor sessions. TIP_KEY_ACTION_IDS holds two fixed action ID strings.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.threads.model.formatChainedSessionLabelTitle
import java.awt.Component
import java.awt.Frame
import javax.swing.SwingUtilities

internal val TIP_KEY_ACTION_IDS: Set<String> = setOf("Air.Chat.Prompt.Send", "Air.Chat.Prompt.NewLine")

// A component in a minimized frame counts as off-screen.
internal fun Component.isOnScreen(): Boolean {
  if (!isShowing) return false
  // A component with no Frame ancestor, such as one in a dialog, counts as on-screen once it is
  // showing.
  val frame = SwingUtilities.getWindowAncestor(this) as? Frame ?: return true
  return (frame.extendedState and Frame.ICONIFIED) == 0
}

/**
 * Input is editable when sending is possible, a turn is active, a sign-in prompt is pending or
 * predecessor titles are awaited. Of the read-only reasons, only the four listed still allow
 * editing.
 */
internal fun ThreadGuiSessionMetadata.canEditInput(): Boolean {
  return canSend || promptTurnActive ||
    signIn.request?.promptId != null ||
    waitingOnSessionTitles.isNotEmpty() ||
    readOnlyReason == ThreadGuiInputReadOnlyReason.RUNTIME_CONNECTING ||
    readOnlyReason == ThreadGuiInputReadOnlyReason.AGENT_DISABLED ||
    readOnlyReason == ThreadGuiInputReadOnlyReason.AGENT_NOT_FOUND ||
    readOnlyReason == ThreadGuiInputReadOnlyReason.AWAITING_PROVISIONING
}

fun chainedSessionWaitingBannerText(predecessorTitles: List<String>, compact: Boolean = true): String {
  // Compact mode runs each title through formatChainedSessionLabelTitle, while the full form keeps
  // titles as given.
  val labels = predecessorTitles.map { title ->
    if (compact) {
      formatChainedSessionLabelTitle(title)
    } else {
      title
    }
  }
  // Exactly one label uses the singular message. Zero or several labels use the plural message
  // with quoted, comma-joined titles, so an empty list produces an empty join.
  val message = when (labels.size) {
    1 -> ThreadGuiBundle.message("thread.gui.chained.session.waiting.one", labels.singleOrNull().orEmpty())
    else -> ThreadGuiBundle.message(
      "thread.gui.chained.session.waiting.many",
      labels.joinToString(", ") { "“$it”" },
    )
  }
  return message
}
