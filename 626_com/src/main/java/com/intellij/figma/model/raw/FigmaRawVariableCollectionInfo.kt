/*
 * Serializable record of a collection's name, its list of modes, and its default mode id.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaRawVariableCollectionInfo(
  val name: String,
  val modes: List<FigmaRawVariableMode>,
  val defaultModeId: String,
)
