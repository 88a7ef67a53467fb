package com.intellij.air.backend.session.runtime.service

import org.jetbrains.annotations.ApiStatus

/**
 * A prepared session resource that is settled once preparation ends;
 * [adopted] tells whether the prepared session was taken over.
 */
@ApiStatus.Internal
internal interface PreparedSessionResource {
  /**
   * Suspends, so it can only be called from a coroutine.
   */
  suspend fun settle(adopted: Boolean)
}
