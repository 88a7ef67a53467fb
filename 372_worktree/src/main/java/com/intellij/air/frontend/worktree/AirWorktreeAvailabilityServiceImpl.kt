/*
 * Builds the flow of worktree availability values for the WORKTREES optional feature. When the
 * inner flow is collected, it first emits null. It then emits either a default
 * AirWorktreeAvailability when no backend instance is found, or everything the backend's
 * availability() flow emits.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.AirOptionalFeaturesState
import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.worktree.AirWorktreeAvailability
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import fleet.rpc.client.durable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class AirWorktreeAvailabilityServiceImpl(
  private val backend: suspend () -> AirWorktreeBackendApi? = { AirWorktreeBackendApi.getInstanceOrNull() },
  private val optionalFeatures: () -> AirOptionalFeaturesState = ::airOptionalFeatures,
) : AirWorktreeAvailabilityService {
  // optionalFeatures() is read on every changes() call. The WORKTREES feature and a default
  // AirWorktreeAvailability() are passed to whileShown together with the backend-driven flow.
  override fun changes(): Flow<AirWorktreeAvailability?> = optionalFeatures().whileShown(
    AirOptionalFeature.WORKTREES,
    AirWorktreeAvailability(),
  ) {
    flow {
      durable {
        // Availability is unknown until the backend answers.
        emit(null)
        // backend() runs only when the flow is collected. A missing backend yields a default value
        // rather than an error.
        val api = backend()
        if (api == null) {
          emit(AirWorktreeAvailability())
        }
        else {
          emitAll(api.availability())
        }
      }
    }
  }
}
