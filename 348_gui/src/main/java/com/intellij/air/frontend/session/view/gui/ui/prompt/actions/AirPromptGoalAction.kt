/*
 * Goal command action. Its secondary text offers to disable the goal when it is active and to
 * enable it otherwise, and a failed perform shows the goal failure message on the status bar.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.actions

import com.intellij.air.frontend.session.preferences.AirPromptCommandActionKey
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle

internal class AirPromptGoalAction : AirPromptCommandAction() {
  override val key: AirPromptCommandActionKey = AirPromptCommandActionKey.Goal

  override fun secondaryText(active: Boolean): String {
    return if (active) {
      ThreadGuiInterfaceBundle.message("chat.input.command.goal.disable")
    }
    else {
      ThreadGuiInterfaceBundle.message("chat.input.command.goal.enable")
    }
  }

  override fun failureText(): String {
    return ThreadGuiInterfaceBundle.message("chat.input.command.goal.failed")
  }
}
