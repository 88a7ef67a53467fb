package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

/**
 * Assistive text for rich authentication option choices.
 *
 * @property name Accessible name announced by assistive technology.
 * @property description Optional accessible description for longer context.
 */
@ApiStatus.Internal
data class AgentAuthenticationOptionAccessibility(
  val name: String,
  val description: String? = null,
)
