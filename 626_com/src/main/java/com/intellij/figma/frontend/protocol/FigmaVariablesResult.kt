/*
 * Carries variables and variable collections as one serializable result, both maps keyed by
 * string.
 */
package com.intellij.figma.frontend.protocol

import com.intellij.figma.model.raw.FigmaRawVariableCollectionInfo
import com.intellij.figma.model.raw.FigmaRawVariableInfo
import kotlinx.serialization.Serializable

/**
 * Either map decodes as empty when it is absent.
 */
@Serializable
data class FigmaVariablesResult(
  val variables: Map<String, FigmaRawVariableInfo> = emptyMap(),
  val variableCollections: Map<String, FigmaRawVariableCollectionInfo> = emptyMap(),
)
