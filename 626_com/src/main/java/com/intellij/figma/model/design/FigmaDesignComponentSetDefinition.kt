/*
 * Serializable component set record; its description is optional and becomes null when absent.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
data class FigmaDesignComponentSetDefinition(
  val id: String,
  val key: String,
  val name: String,
  val description: String? = null,
)
