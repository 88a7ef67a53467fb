package com.intellij.figma.frontend.model

/**
 * How to fold one [FigmaDocumentChange] into the page the pane holds.
 *
 * @property removedNodeIds deleted direct children to prune locally.
 * @property rereadPage the page must be read again to discover what changed.
 */
data class FigmaPageStructureUpdate(
  val removedNodeIds: Set<String>,
  val rereadPage: Boolean,
) {
  /** Nothing to do at all. */
  val isEmpty: Boolean get() = removedNodeIds.isEmpty() && !rereadPage

  /**
   * NOTHING is what a missing page or a change to another file yields; its isEmpty is true.
   */
  companion object {
    val NOTHING = FigmaPageStructureUpdate(removedNodeIds = emptySet(), rereadPage = false)
  }
}
