package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import org.jetbrains.annotations.ApiStatus

/**
 * Remembers the project paths with waiting chained sessions.
 */
@ApiStatus.Internal
interface ChainedSessionWaitingPathStore {
  fun paths(): Set<SessionLogPathKey>

  fun isComplete(): Boolean

  /**
   * Persists the current set, even when it is empty, so the file exists afterwards and isComplete
   * reports true.
   */
  fun markComplete()

  /** Adds [pathKey] to the stored paths when [waiting], removes it otherwise. */
  fun record(pathKey: SessionLogPathKey, waiting: Boolean)
}
