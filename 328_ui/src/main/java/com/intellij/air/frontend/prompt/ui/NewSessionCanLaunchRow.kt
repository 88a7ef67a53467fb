/*
 * Function object that asks the controller whether a session pick row can be launched.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.preset.AgentSessionPickRow

private class NewSessionCanLaunchRow(
  private val controller: AgentPromptLaunchSettingsController,
) : (AgentSessionPickRow) -> Boolean {
  override fun invoke(row: AgentSessionPickRow): Boolean = controller.canLaunchRow(row)
}
