/*
 * Counts the added and deleted lines of one working-tree change by comparing its base text with
 * its current text, and returns counts and a current revision only when the loaded texts are both
 * available and current.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.changedfiles.toChangedFileRevision
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.session.analysis.sessionTextRevision
import com.intellij.air.shared.threads.model.computeAgentSessionChangedFileLineCounts
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator

internal object DefaultWorkingTreeLineCounter : WorkingTreeLineCounter {
  override suspend fun count(change: WorkspaceWorkingTreeChange): WorkingTreeLineCountResult = coroutineToIndicator {
    val texts = change.loadRevisionTexts()
    val usable = texts.snapshotCurrent && texts.available
    val counts = usable.takeIf { it }?.let {
      computeAgentSessionChangedFileLineCounts(
        texts.beforeText.orEmpty(),
        texts.currentText.orEmpty(),
        checkNotNull(ProgressManager.getGlobalProgressIndicator()),
      )
    }
    WorkingTreeLineCountResult(
      counts = counts,
      snapshotCurrent = texts.snapshotCurrent,
      retryable = texts.retryable,
      currentRevision = texts.currentText?.takeIf { usable }?.sessionTextRevision()?.toChangedFileRevision(),
    )
  }
}
