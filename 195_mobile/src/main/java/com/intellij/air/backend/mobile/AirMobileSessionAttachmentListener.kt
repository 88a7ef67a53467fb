/*
 * Declares a callback that receives a device id with its previous and current sets of exposed
 * session ids; NONE is a shared implementation that ignores every call.
 */
package com.intellij.air.backend.mobile

interface AirMobileSessionAttachmentListener {
  fun activeSessionsChanged(
    deviceId: String,
    previous: Set<AirMobileExposedSessionId>,
    current: Set<AirMobileExposedSessionId>,
  )

  companion object {
    val NONE: AirMobileSessionAttachmentListener =
      object : AirMobileSessionAttachmentListener {
        override fun activeSessionsChanged(
          deviceId: String,
          previous: Set<AirMobileExposedSessionId>,
          current: Set<AirMobileExposedSessionId>,
        ) {
        }
      }
  }
}
