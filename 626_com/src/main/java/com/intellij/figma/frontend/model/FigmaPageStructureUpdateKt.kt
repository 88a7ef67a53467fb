@file:JvmName("FigmaPageStructureUpdateKt")

package com.intellij.figma.frontend.model

import com.intellij.figma.frontend.cache.FigmaImageKey

/** What [change] means for the page held in [pageChildren]; a change to another file leaves it alone. */
fun figmaPageStructureUpdateFor(
  change: FigmaDocumentChange,
  pageChildren: FigmaPageChildren?,
): FigmaPageStructureUpdate {
  // With no page held, there is nothing to prune or read again.
  if (pageChildren == null) return FigmaPageStructureUpdate.NOTHING
  val pageScope = FigmaImageKey.fileScopeOf(pageChildren.file.key, pageChildren.file.name)
  val changedScope = change.file?.let { FigmaImageKey.fileScopeOf(it.key, it.name) }
  // A change that names no file may still concern this page, so only a differing scope is skipped.
  if (changedScope != null && changedScope != pageScope) return FigmaPageStructureUpdate.NOTHING

  return when (change) {
    // What changed was not said, so anything on the page may have.
    is FigmaDocumentChange.Unlisted -> FigmaPageStructureUpdate(removedNodeIds = emptySet(), rereadPage = true)
    is FigmaDocumentChange.Listed -> {
      // Held {a, b} with deleted {b, c} prunes only b.
      val held = pageChildren.nodes.mapTo(mutableSetOf()) { it.id }
      FigmaPageStructureUpdate(
        removedNodeIds = change.deletedNodeIds intersect held,
        // A created child may have landed on the page; a held child that changed must be read again.
        rereadPage = change.createdNodeIds.isNotEmpty() || change.changedNodeIds.any { it in held },
      )
    }
  }
}
