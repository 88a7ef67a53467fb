package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.e2ee.AirMobileE2eeAlert

/**
 * One end-to-end encrypted companion connection over its frame carrier.
 */
interface AirMobileFrames : AutoCloseable {
  val device: AirAhpServer.Device
  /**
   * Defaults to null, so connections without push keys need not override it.
   */
  val pushKeys: AirAhpServer.PushKeys?
    get() = null

  /**
   * The next complete message frame received, or `null` once this connection closed.
   */
  suspend fun receive(): String?

  suspend fun send(message: ByteArray)

  /** Sends an Air alert with a detail over the connection; does nothing by default. */
  suspend fun sendClose(code: AirMobileE2eeAlert, detail: String) {}
}
