/*
 * Immutable plan-mode entry; only description is optional, defaulting to null.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptPlanMode(
  val text: String,
  val description: String? = null,
  val selected: Boolean,
  val enabled: Boolean,
)
