/*
 * Persists at most one open code review per project in the workspace file and restores it. save
 * flattens the review's scope into an optional commit hash and replaces the whole state through
 * updateState, while read rebuilds the session key and turns that hash back into a scope. Only
 * SinceCommit and AllUncommitted have a stored form, so other scopes do not survive a round trip.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.shared.core.identity.serialization.PersistedSessionRowId
import com.intellij.air.shared.core.identity.serialization.restoreSessionRowId
import com.intellij.air.shared.core.identity.serialization.toPersistedSessionRowId
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.toChangedFilesKey
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.Serializable

private val LOG = logger<AgentSessionCodeReviewStoreImpl>()

/**
 * Keeps the open [AgentSessionCodeReview] in the project workspace file under `AirCodeReview`.
 */
@Service(Service.Level.PROJECT)
@State(name = "AirCodeReview", storages = [Storage(StoragePathMacros.WORKSPACE_FILE)])
internal class AgentSessionCodeReviewStoreImpl : SerializablePersistentStateComponent<AgentSessionCodeReviewStoreImpl.Data>(Data()), AgentSessionCodeReviewStore {

  override fun read(): AgentSessionCodeReview? {
    val stored = state.review ?: return null
    // If the stored row id no longer restores, read logs a warning and returns null instead of a
    // review.
    val session = restoreSessionRowId(stored.session)?.toChangedFilesKey()
    if (session == null) {
      LOG.warn("The stored code review names no session that restores: ${stored.session}")
      return null
    }
    // A stored hash "abc" becomes SinceCommit("abc"), and a null hash becomes AllUncommitted.
    val scope = stored.sinceCommit?.let(AgentSessionDiffScope::SinceCommit) ?: AgentSessionDiffScope.AllUncommitted
    return AgentSessionCodeReview(session, scope)
  }

  override fun save(review: AgentSessionCodeReview?) {
    val stored = review?.let {
      val hash = when (val scope = it.scope) {
        is AgentSessionDiffScope.SinceCommit -> scope.commitHash
        AgentSessionDiffScope.AllUncommitted -> null
        // These scopes have no stored form and fall back to a null hash, so a later read returns
        // them as AllUncommitted.
        AgentSessionDiffScope.LastTurn, AgentSessionDiffScope.SessionChanges, AgentSessionDiffScope.WorktreeChanges -> {
          LOG.warn("A code review holds the local changes or commits, not $scope, so the store keeps the local changes")
          null
        }
      }
      StoredReview(session = it.session.toSessionRowId().toPersistedSessionRowId(), sinceCommit = hash)
    }
    // Passing null clears the stored review, and the new Data replaces the old state rather than
    // merging with it.
    updateState { Data(review = stored) }
  }

  @Serializable
  data class Data(val review: StoredReview? = null)

  /**
   * The reviewed session and, for a since-commit scope, its commit hash; a null hash means all uncommitted changes.
   */
  @Serializable
  data class StoredReview(
    val session: PersistedSessionRowId = PersistedSessionRowId(),
    val sinceCommit: String? = null,
  )
}
