/*
 * Holds one authentication option: its id for selection, title, optional description and icon.
 */
package com.intellij.air.frontend.prompt.ui

import javax.swing.Icon

internal data class AgentPromptAuthenticationRow(
  val id: String,
  val title: String,
  val description: String?,
  val icon: Icon,
)
