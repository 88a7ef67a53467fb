package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.util.NlsSafe

import org.jetbrains.annotations.Nls

/**
 * Describes a command state over the prompt panel that can be disabled via an action.
 *
 * @property id stable identifier used to disable state via UI action.
 * @property title action label shown for the state disable action.
 * @property disableText description of the state disable action.
 */
data class AirPromptCommandState(
  val id: String,
  @param:Nls val title: String,
  @param:NlsSafe val disableText: String,
)
