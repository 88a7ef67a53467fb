/*
 * A reference to a file by an optional key and name.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically as FigmaRef, the serial name "file" identifies this subtype;
 * missing fields decode as null.
 */
@Serializable
@SerialName("file")
data class FigmaFileRef(
  val key: String? = null,
  val name: String? = null,
) : FigmaRef
