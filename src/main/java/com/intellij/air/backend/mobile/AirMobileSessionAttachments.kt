/*
 * Maps a session id to its attached and participant device ids.
 */
package com.intellij.air.backend.mobile

interface AirMobileSessionAttachments {
  fun attachedDeviceIds(sessionId: String): List<String>
  fun participantDeviceIds(sessionId: String): List<String>
}
