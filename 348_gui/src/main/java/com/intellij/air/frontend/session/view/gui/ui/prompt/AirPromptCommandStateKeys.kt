package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataKey

/**
 * Event keys used by prompt command-state overflow actions.
 */
object AirPromptCommandStateKeys {
  /** Overflow actions returned as children by [AirPromptCommandStatesGroup]. */
  val ACTIONS: DataKey<List<AnAction>> = DataKey.create("Air.Prompt.CommandStates.Actions")

  /** Source list of visible command states used by [AirPromptDisableCommandStateAction]. */
  val STATES: DataKey<List<AirPromptCommandState>> = DataKey.create("Air.Prompt.CommandStates")

  /** Handler used when an overflow action is invoked. */
  val HANDLER: DataKey<AirPromptCommandStateHandler> = DataKey.create("Air.Prompt.CommandStateHandler")
}
