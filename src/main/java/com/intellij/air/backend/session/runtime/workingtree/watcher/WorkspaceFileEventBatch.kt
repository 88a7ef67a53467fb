/*
 * Groups one batch of workspace file event paths; a null set is distinct from an empty one.
 */
package com.intellij.air.backend.session.runtime.workingtree.watcher

internal data class WorkspaceFileEventBatch(
  val paths: Set<String>?,
)
