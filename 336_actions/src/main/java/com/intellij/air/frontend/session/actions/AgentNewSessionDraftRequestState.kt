/*
 * Tracks new-session draft requests that are still in flight: the scopes being opened, and one
 * submission job per surface key.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import kotlinx.coroutines.Job

internal class AgentNewSessionDraftRequestState {
  private val opening = mutableSetOf<AgentChangedFilesReportScope>()
  private val submitting = mutableMapOf<AgentThreadViewSurfaceKey, Job>()

  /**
   * Returns false if the scope is already opening, so callers can skip a duplicate open.
   */
  fun beginOpening(scope: AgentChangedFilesReportScope): Boolean = opening.add(scope)

  fun endOpening(scope: AgentChangedFilesReportScope) {
    opening -= scope
  }

  /**
   * Only the first job per key is stored; a later one gets false.
   */
  fun beginSubmitting(key: AgentThreadViewSurfaceKey, job: Job): Boolean {
    return submitting.putIfAbsent(key, job) == null
  }

  fun submission(key: AgentThreadViewSurfaceKey): Job? = submitting[key]

  /**
   * Removes the entry only if the stored job is this job, so a stale job cannot clear a newer
   * submission.
   */
  fun endSubmitting(key: AgentThreadViewSurfaceKey, job: Job) {
    submitting.remove(key, job)
  }
}
