/*
 * Holds optional effect strings, each null when absent, as one kind of FigmaStyleValue.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When encoded polymorphically, kotlinx uses the serial name "effects" as this class's type
 * discriminator.
 */
@Serializable
@SerialName("effects")
data class FigmaDesignEffects(
  val boxShadow: String? = null,
  val filter: String? = null,
  val backdropFilter: String? = null,
  val textShadow: String? = null,
) : FigmaStyleValue
