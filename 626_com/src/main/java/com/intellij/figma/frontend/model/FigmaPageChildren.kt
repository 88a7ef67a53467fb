package com.intellij.figma.frontend.model

import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeRef
import kotlinx.serialization.Serializable

/** A page's direct children, with the file and page they belong to. */
@Serializable
data class FigmaPageChildren(
  val file: FigmaFileRef,
  val pageName: String,
  val nodes: List<FigmaNodeRef>,
)
