/*
 * Serializable pair of a property's type and value, both required strings.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
public data class FigmaRawComponentProperty(
  val type: String,
  val value: String,
)
