/*
 * Forwards each published new-session seed to the application-level AirMobileNewSessionSeedState
 * service, which it looks up with the suspending getServiceAsync call.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileNewSessionSeed
import com.intellij.air.shared.mobile.AirMobileNewSessionSeedApi
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal class AirMobileNewSessionSeedApiImpl : AirMobileNewSessionSeedApi {
  override suspend fun publish(seed: AirMobileNewSessionSeed) {
    // The cast is needed because getServiceAsync is declared on ComponentManagerEx.
    val application = (ApplicationManager.getApplication() as ComponentManagerEx)
    val service = application.getServiceAsync(AirMobileNewSessionSeedState::class.java)
    service.publish(seed)
  }
}
