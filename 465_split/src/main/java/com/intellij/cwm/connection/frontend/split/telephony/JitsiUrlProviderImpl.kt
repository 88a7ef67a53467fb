/*
 * Supplies the Jitsi room URL from the thin client's connection data and holds a shared disabled
 * flag exposed inversely as enabled.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    @JvmStatic
    var isDisabled: Boolean = false

    /**
     * Recomputed on every read, so it always mirrors the latest value of isDisabled.
     */
    @JvmStatic
    val isEnabled: Boolean
      get() = if (!isDisabled) true else false

    init {
      if (!isEnabled) isDisabled = true
    }
  }
}
