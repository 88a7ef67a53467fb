/*
 * Serializable component record whose component set id and description become null when absent
 * from input.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
public data class FigmaRawComponent(
  val key: String,
  val name: String,
  val componentSetId: String? = null,
  val description: String? = null,
)
