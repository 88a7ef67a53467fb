/*
 * Immutable on/off option holding its current selection; it is enabled by default, with an
 * optional description and icon.
 */
package com.intellij.air.frontend.prompt.composer.selectors.universal

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AirPromptUniversalSelectorToggle(
  val id: String,
  val text: String,
  val selected: Boolean,
  val enabled: Boolean = true,
  val description: String? = null,
  val icon: Icon? = null,
)
