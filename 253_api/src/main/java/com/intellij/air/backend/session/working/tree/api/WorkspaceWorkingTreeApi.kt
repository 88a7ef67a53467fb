/*
 * Reads the before and current text of a change and reports them as stable only when both sides
 * are available. A missing revision counts as available with null text, and a revision whose
 * content is null counts as unavailable. A thrown read error also marks a side retryable, which
 * surfaces as sourceReadFailed.
 */
package com.intellij.air.backend.session.working.tree.api

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.vcs.changes.ContentRevision
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public fun loadWorkspaceWorkingTreeRevisionTexts(
  before: ContentRevision?,
  current: ContentRevision?,
): WorkspaceWorkingTreeRevisionTexts {
  val beforeText = loadWorkspaceWorkingTreeText(before)
  val currentText = loadWorkspaceWorkingTreeText(current)
  // If either side is unavailable, both texts are discarded, even when one of them was read.
  return if (beforeText.available && currentText.available) {
    WorkspaceWorkingTreeRevisionTexts(
      beforeText = beforeText.text,
      currentText = currentText.text,
      stable = true,
    )
  }
  else {
    WorkspaceWorkingTreeRevisionTexts(
      beforeText = null,
      currentText = null,
      stable = false,
      sourceReadFailed = beforeText.retryable || currentText.retryable,
    )
  }
}

private fun loadWorkspaceWorkingTreeText(revision: ContentRevision?): LoadedWorkspaceWorkingTreeText {
  if (revision == null) {
    return LoadedWorkspaceWorkingTreeText(text = null, available = true)
  }
  return try {
    val text = revision.content
    LoadedWorkspaceWorkingTreeText(text = text, available = text != null)
  }
  catch (error: Throwable) {
    // Cancellation and other control-flow exceptions propagate instead of being recorded as a
    // failed read.
    rethrowControlFlowException(error)
    LoadedWorkspaceWorkingTreeText(text = null, available = false, retryable = true)
  }
}
