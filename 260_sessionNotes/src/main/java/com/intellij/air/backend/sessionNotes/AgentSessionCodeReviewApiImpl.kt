/*
 * Exposes the code-review operations by project id: each call looks up the project and passes the
 * work to a new AgentSessionCodeReviewBackend, except scope changes, which go straight to the
 * project's AgentSessionCodeReviewState instance. If the project id finds no project, the review
 * flow emits a single null and every Boolean operation returns false. Callers therefore get the
 * same false for a missing project as for a refused operation.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.shared.session.AgentSessionCodeReviewApi
import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class AgentSessionCodeReviewApiImpl : AgentSessionCodeReviewApi {
  override suspend fun reviewFlow(projectId: ProjectId): Flow<AgentSessionCodeReviewDto?> {
    // flowOf(null) gives collectors one null element and then completes, rather than an empty
    // flow.
    val project = projectId.findProjectOrNull() ?: return flowOf(null)
    return AgentSessionCodeReviewBackend(project).reviewFlow()
  }

  override suspend fun start(
    projectId: ProjectId,
    session: AgentSessionChangedFilesKey,
    scope: AgentSessionDiffScope,
  ): Boolean {
    val project = projectId.findProjectOrNull() ?: return false
    return AgentSessionCodeReviewBackend(project).start(session, scope)
  }

  override suspend fun changeScope(
    projectId: ProjectId,
    session: AgentSessionChangedFilesKey,
    scope: AgentSessionDiffScope,
  ): Boolean {
    val project = projectId.findProjectOrNull() ?: return false
    return AgentSessionCodeReviewState.getInstance(project).changeScope(session, scope)
  }

  override suspend fun finish(projectId: ProjectId, session: AgentSessionChangedFilesKey): Boolean {
    val project = projectId.findProjectOrNull() ?: return false
    return AgentSessionCodeReviewBackend(project).finish(session)
  }

  // The discard runs on the IO dispatcher.
  override suspend fun discard(projectId: ProjectId, session: AgentSessionChangedFilesKey): Boolean = withContext(Dispatchers.IO) {
    // The project lookup also runs on the IO dispatcher, and a missing project makes the
    // withContext block return false.
    val project = projectId.findProjectOrNull() ?: return@withContext false
    AgentSessionCodeReviewBackend(project).discard(session)
  }
}
