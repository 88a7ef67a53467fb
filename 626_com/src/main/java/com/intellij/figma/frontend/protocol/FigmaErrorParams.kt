/*
 * Serializable error payload with a numeric code, a message and details that default to null.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaErrorParams(
  val code: Int,
  val message: String,
  val details: String? = null,
)
