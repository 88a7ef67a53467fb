package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import org.jetbrains.annotations.ApiStatus

/**
 * Stream update types for session log streaming.
 */
@ApiStatus.Internal
sealed interface SessionStreamUpdate {
  /**
   * Snapshot of the session.
   */
  class Snapshot(val projection: SessionProjection) : SessionStreamUpdate

  /**
   * Carries only runtime state; unlike Snapshot and Changed, it holds no projection data.
   */
  class Facts(val runtimeState: SessionRuntimeState) : SessionStreamUpdate

  /**
   * Change to the session.
   */
  class Changed(val change: SessionProjectionChange) : SessionStreamUpdate
}
