@file:JvmName("FigmaCacheInvalidationKt")

package com.intellij.figma.frontend.cache

import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.model.shared.FigmaFileRef

/**
 * Resolves what a live document change asks of the shared cache.
 *
 * A change naming a file is attributed to that file's scope, otherwise to [currentFileScope]; when
 * neither is known nothing is addressable. A change under another scope than the current one is
 * reported as [FigmaCacheInvalidation.AnotherFile]. For a listed change, held keys under the scope
 * that the change neither touched nor dropped become sweep candidates, which are set aside as
 * unswept above [MAX_SWEPT_KEYS].
 */
fun figmaCacheInvalidationFor(
  change: FigmaDocumentChange,
  currentFileScope: String?,
  heldKeys: Set<FigmaImageKey>,
): FigmaCacheInvalidation {
  val changedFileScope = change.file?.let { FigmaImageKey.fileScopeOf(it.key, it.name) }
  // The change's own file wins over the current scope; with neither known nothing further is
  // resolved.
  val fileScope = changedFileScope ?: currentFileScope ?: return FigmaCacheInvalidation.Unaddressable

  // The mismatch check applies only when a current scope is known; without one the change's scope
  // is taken as is.
  when {
    // The change names a different file than the one whose keys the cache holds
    currentFileScope != null && fileScope != currentFileScope -> return FigmaCacheInvalidation.AnotherFile(fileScope)
    // An unlisted change may affect every buffer held for that file
    change is FigmaDocumentChange.Unlisted -> return FigmaCacheInvalidation.EverythingIn(fileScope)
    else -> {}
  }

  val listed = change as FigmaDocumentChange.Listed
  val touched = (listed.changedNodeIds + listed.createdNodeIds + listed.ancestorIds).mapTo(mutableSetOf()) {
    FigmaImageKey(fileScope, it)
  }
  val dropped = listed.deletedNodeIds.mapTo(mutableSetOf()) { FigmaImageKey(fileScope, it) }
  // Sweeping happens only for changes that delete something; otherwise unswept is empty too.
  val sweepCandidates = if (dropped.isEmpty()) {
    emptySet() // no deletion in this change, so nothing to sweep
  } else {
    // Held keys under this scope that the change neither dropped nor touched
    heldKeys.filterTo(mutableSetOf()) { it.fileScope == fileScope } - dropped - touched
  }
  // With 129 candidates all go to unswept and swept is empty; with 128 all are swept.
  val beyondCap = sweepCandidates.size > MAX_SWEPT_KEYS
  // A key both touched and deleted counts only as dropped, never as refreshed or evicted.
  return FigmaCacheInvalidation.Named(
    refreshed = touched.intersect(heldKeys) - dropped,
    dropped = dropped,
    evicted = touched - heldKeys - dropped,
    swept = if (beyondCap) emptySet() else sweepCandidates,
    unswept = if (beyondCap) sweepCandidates else emptySet(),
  )
}

/**
 * Caps one change's sweep candidates: above this amount they are reported as unswept instead of swept.
 */
const val MAX_SWEPT_KEYS: Int = 128
