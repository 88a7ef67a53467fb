/*
 * Declares the application service that holds the current new-session seed as an observable
 * StateFlow, takes new seeds through publish, and is resolved through getInstance.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileNewSessionSeed
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

/**
 * Application-level backend owner of the new-session seed.
 */
internal interface AirMobileNewSessionSeedState {
  val state: StateFlow<AirMobileNewSessionSeeds>

  fun publish(seed: AirMobileNewSessionSeed)

  companion object {
    fun getInstance(): AirMobileNewSessionSeedState {
      return service<AirMobileNewSessionSeedState>()
    }
  }
}
