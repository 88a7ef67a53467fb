/*
 * Function object that converts a session reference to its wire session id through the server
 * host.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.session.api.SessionRef

internal class WireSessionIdMapper(private val host: AirAhpServer.Host) : (SessionRef) -> String {
  override fun invoke(sessionRef: SessionRef): String = host.wireSessionIdOf(sessionRef)
}
