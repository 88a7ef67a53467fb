package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

/**
 * Sizing modes are for auto-layout frames, which adjust their size to the size of their contents.
 *
 * @property [horizontal] Horizontal sizing of an auto-layout frame.
 * @property [vertical] Vertical sizing of an auto-layout frame.
 */
@Serializable
data class FigmaSizingMode(
  val horizontal: FigmaNodeSizing? = null,
  val vertical: FigmaNodeSizing? = null
)
