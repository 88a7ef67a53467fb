package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  companion object {
    /**
     * Exposes roomToken to Java as static accessors on JitsiUrlProviderImpl.
     */
    @JvmStatic
    var roomToken: String? = null

    init {
      // Falls back to a default room token when none has been set
      if (roomToken == null) roomToken = "QvPUS"
    }
  }

  /**
   * Returns the room URL from the thin client's connection data as is, including null.
   */
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }
}
