/*
 * A serializable pair of double x and y components.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
data class FigmaRawVector(
  val x: Double,
  val y: Double,
)
