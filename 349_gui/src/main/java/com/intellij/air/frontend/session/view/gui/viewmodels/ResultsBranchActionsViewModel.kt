/*
 * Exposes the branch-action view state for a session's results and runs those actions while
 * tracking which ones are in flight. The state combines the target derived from metadata, the
 * in-flight set and the CLOUD_GIT feature flag. It is null when there is no target or the feature
 * is hidden. perform marks an operation as running before delegating to ResultsBranchOperations,
 * passing a callback that clears the mark.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.core.AirOptionalFeaturesState
import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.shows
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.core.AirOptionalFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class ResultsBranchActionsViewModel(
  scope: CoroutineScope,
  private val metadata: StateFlow<ThreadGuiSessionMetadata>,
  private val operations: ResultsBranchOperations,
  private val optionalFeatures: AirOptionalFeaturesState = airOptionalFeatures(),
) {
  /**
   * Tracks in-flight operations for one target at a time; starting an operation on a different
   * target replaces the whole entry.
   */
  private val running = MutableStateFlow<Running?>(null)

  val state: StateFlow<ResultsBranchActionsViewState?> =
    combine(
      metadata.map { ResultsBranchTarget.fromOrNull(it) }.distinctUntilChanged(),
      running,
      optionalFeatures.shows(AirOptionalFeature.CLOUD_GIT),
    ) { target, runningValue, cloudGitShown ->
      val shownTarget = target?.takeIf { cloudGitShown } ?: return@combine null

      ResultsBranchActionsViewState(
        target = shownTarget,
        running = runningValue?.operations?.takeIf { runningValue.target == target } ?: emptySet(),
      )
    }.stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = ResultsBranchTarget.fromOrNull(metadata.value)
        ?.takeIf { optionalFeatures.features.value.shows(AirOptionalFeature.CLOUD_GIT) }
        ?.let { ResultsBranchActionsViewState(it) },
    )

  private data class Running(
    val target: ResultsBranchTarget,
    val operations: Set<ResultsBranchOperation>,
  )

  fun perform(operation: ResultsBranchOperation) {
    if (!optionalFeatures.features.value.shows(AirOptionalFeature.CLOUD_GIT)) return

    val target = ResultsBranchTarget.fromOrNull(metadata.value) ?: return
    // Guard synchronously, then mark the operation as running before it starts
    val current = running.value?.takeIf { it.target == target }
    // A repeat request for an operation that is already running is ignored.
    if (current?.operations?.contains(operation) == true) return
    // When another target was running, current is null, so the set restarts with only this
    // operation.
    running.value = Running(target, current?.operations.orEmpty() + operation)
    val done: () -> Unit = {
      running.update { state ->
        if (state?.target == target) {
          state.copy(operations = state.operations - operation)
        } else {
          state
        }
      }
    }

    when (operation) {
      ResultsBranchOperation.START_CODE_REVIEW -> {
        operations.startCodeReview(target, done)
      }
      ResultsBranchOperation.MERGE -> {
        operations.merge(target, done)
      }
      ResultsBranchOperation.CREATE_PULL_REQUEST -> {
        val pullRequestUrl = target.pullRequestUrl

        if (pullRequestUrl != null) {
          operations.createPullRequest(pullRequestUrl, done)
        } else {
          // With no pull request URL, done runs at once so the operation is not left marked as
          // running.
          done()
        }
      }
    }
  }
}
