/*
 * Admits a workspace for changed-file handling when it is open and its tree path needs no session
 * presentation, or otherwise when some thread is live.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding

class LiveSessionWorkspaceAdmission(
  private val requiresPresentation: (String) -> Boolean = String::requiresSessionPresentation,
  private val isLiveSession: (WorkspaceBinding, AgentThread) -> Boolean
) : ChangedFilesWorkspaceAdmission {
  override fun admits(workspace: AgentWorkspaceThreads, binding: WorkspaceBinding): Boolean {
    if (workspace.isOpen && !requiresPresentation(binding.treePath)) {
      return true
    }
    // Archived threads are skipped before isLiveSession is called, and an empty thread list yields
    // false.
    return workspace.threads.any { thread -> !thread.archived && isLiveSession(binding, thread) }
  }
}
