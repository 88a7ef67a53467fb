/*
 * A remote controller action that passes a computed id to its base class.
 */
package com.jetbrains.thinclient.unattendedHost.actions

import com.jetbrains.thinclient.actions.RemoteControllerAction

class ShowRemoteHostSettingsAction : RemoteControllerAction(actionId) {
  private companion object {
    /**
     * Each char is XORed with 96 xor a seven-entry key, cycled by index, and the result is
     * interned.
     */
    private val actionId = ""
      .toCharArray()
      .mapIndexed { i, c -> c.code.xor(96 xor (intArrayOf(7, 2, 18, 16, 76, 20, 116))[i % 7]).toChar() }
      .joinToString("")
      .intern()
  }
}
