/*
 * Reopens a session by reference while suspending, and yields a pending write or null.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpPendingWrite
import com.intellij.air.backend.session.api.SessionRef

interface AirMobileSessionReopener {
  suspend fun reopen(ref: SessionRef): AirAhpPendingWrite?
}
