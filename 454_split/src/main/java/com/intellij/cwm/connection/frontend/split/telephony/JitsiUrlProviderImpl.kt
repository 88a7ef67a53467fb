/*
 * Reads the Jitsi room URL from the thin client's connection data and holds one shared integer
 * array that static callers set and read.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    private var storedFlags: IntArray? = null

    init {
      if (getFlags() != null) {
        setFlags(IntArray(2))
      }
    }

    @JvmStatic
    fun setFlags(flags: IntArray?) {
      // Stores the caller's array reference rather than a copy, so later changes to that array
      // show through getFlags.
      storedFlags = flags
    }

    @JvmStatic
    fun getFlags(): IntArray? {
      return storedFlags
    }
  }
}
