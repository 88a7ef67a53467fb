/*
 * Serializable pair of required horizontal and vertical constraint values, each kept as a plain
 * string.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaRawConstraints(
  val horizontal: String,
  val vertical: String
)
