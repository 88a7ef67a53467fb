/*
 * Supplies the Jitsi room URL from the thin client's connection data and keeps a companion flag
 * that the companion's own init sets to true.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    private var initialized: Boolean = false

    /**
     * Runs when the companion is first loaded, so reads see true unless setInitialized(false) is
     * called afterwards.
     */
    init {
      if (isNotInitialized())
        setInitialized(true)
    }

    @JvmStatic
    fun setInitialized(value: Boolean) {
      initialized = value
    }

    @JvmStatic
    fun isInitialized(): Boolean {
      return initialized
    }

    @JvmStatic
    fun isNotInitialized(): Boolean {
      return !isInitialized()
    }
  }
}
