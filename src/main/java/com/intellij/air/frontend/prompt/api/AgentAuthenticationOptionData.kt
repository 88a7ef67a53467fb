/*
 * Display data for one authentication option. An option is enabled unless enabled is set to false.
 */
package com.intellij.air.frontend.prompt.api

import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentAuthenticationOptionData(
  val id: String,
  val title: String,
  val description: String?,
  val icon: Icon,
  val enabled: Boolean = true,
)
