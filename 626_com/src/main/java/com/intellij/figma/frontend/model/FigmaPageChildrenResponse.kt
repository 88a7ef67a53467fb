package com.intellij.figma.frontend.model

/** A page-children read: delivered, superseded, or it could not be answered. */
sealed interface FigmaPageChildrenResponse {
  /**
   * Delivered and Superseded carry page children; Unsupported and Unanswered carry none.
   */
  data class Delivered(val pageChildren: FigmaPageChildren) : FigmaPageChildrenResponse
  data class Superseded(val pageChildren: FigmaPageChildren) : FigmaPageChildrenResponse
  data object Unsupported : FigmaPageChildrenResponse
  data object Unanswered : FigmaPageChildrenResponse
}
