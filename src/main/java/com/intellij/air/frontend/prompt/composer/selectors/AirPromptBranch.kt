package com.intellij.air.frontend.prompt.composer.selectors

import org.jetbrains.annotations.ApiStatus

/**
 * Frontend model for a branch selector row.
 */
@ApiStatus.Internal
data class AirPromptBranch(
  val id: String,
  val text: String,
  val description: String? = null,
  val enabled: Boolean = true,
)
