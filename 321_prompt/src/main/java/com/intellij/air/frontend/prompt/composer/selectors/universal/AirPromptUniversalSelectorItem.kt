package com.intellij.air.frontend.prompt.composer.selectors.universal

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

/**
 * Only id and text are required; every other field defaults to null, and enabled defaults to true.
 * Equality compares all fields, including the Icon instances.
 */
@ApiStatus.Internal
internal data class AirPromptUniversalSelectorItem(
  val id: String,
  /**
   * Primary text
   */
  val text: String,
  /**
   * Shorter name or abbreviation, which appears on the selector's button.
   * E.g. "Codex/GPT-5.4/Med" -> "5.4 Med", " Claude/Opus 4.6 [1M]/High" -> "O 4.6 High ..."
   */
  val marker: String? = null,
  /**
   * Optional secondary text rendered below the primary text.
   */
  val explanation: String? = null,
  val details: AirPromptUniversalSelectorDetails? = null,
  val enabled: Boolean = true,
  /**
   * Optional suffix rendered after the main row.
   */
  val suffix: String? = null,
  val icon: Icon? = null,
  val badge: Icon? = null,
  val badgeAccessibleName: String? = null,
)
