/*
 * Declares a StateFlow of the session listing, a suspending fresh() that returns a listing, and a
 * suspending stop by session id.
 */
package com.intellij.air.backend.airSession

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionsState {
  val listing: StateFlow<AirSessionListing>

  suspend fun fresh(): AirSessionListing

  suspend fun stop(id: String): AirSessionStopReply
}
