package com.intellij.figma.model.lightweight

import com.intellij.figma.model.shared.FigmaLayout
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaNodeTypeSerializer
import kotlinx.serialization.Serializable

/**
 * Lightweight Figma node with essential properties
 */
@Serializable
data class FigmaLightweightNode(
  override val id: String,
  override val name: String,
  @Serializable(with = FigmaNodeTypeSerializer::class)
  override val type: FigmaNodeType,
  val visible: Boolean = true,
  val childrenIds: List<String>? = null,
  val characters: String? = null,
  val layout: FigmaLayout? = null,
  val fills: List<FigmaLightweightFill>? = null,
) : FigmaNodeDescriptor
