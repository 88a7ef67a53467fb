/*
 * Immutable toggle entry keyed by id; enabled defaults to true and description to null.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptModeToggle(
  val id: String,
  val text: String,
  val selected: Boolean,
  val enabled: Boolean = true,
  val description: String? = null,
)
