/*
 * Sealed result of preparing a thread archive: either it was archived, with an optional undo
 * snapshot and a refresh delay in milliseconds, or it failed, with the optimistic archive it was
 * made for.
 */
package com.intellij.air.backend.session.runtime.service

private sealed interface PreparedArchiveResult {
  /**
   * The undo snapshot is nullable, so a successful archive may carry nothing to undo.
   */
  data class Archived(
    val target: ArchiveThreadTarget,
    val undoTarget: ArchiveMutationSnapshot?,
    val refreshDelayMs: Long,
  ) : PreparedArchiveResult

  data class Failed(
    val failure: AgentThreadArchiveFailure,
    val optimisticArchive: OptimisticArchiveTarget,
    val refreshAfterRollback: Boolean,
  ) : PreparedArchiveResult
}
