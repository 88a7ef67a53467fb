/*
 * Serializable key and name of a component set; description may be absent when decoding and then
 * defaults to null.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaRawComponentSet(
  val key: String,
  val name: String,
  val description: String? = null
)
