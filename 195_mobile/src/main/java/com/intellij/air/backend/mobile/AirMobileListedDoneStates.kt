package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef

/** done state 가 표시될 때까지 기다리는 경계. */
internal interface AirMobileListedDoneStates {
  /**
   * Suspends the caller until the done state for ref is shown.
   */
  suspend fun awaitShown(ref: SessionRef, archived: Boolean)
}
