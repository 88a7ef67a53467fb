/*
 * Returns the Jitsi room URL from the thin client's connection data and keeps one shared int array
 * that callers may read or replace.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    private var slots: IntArray? = null

    /**
     * Runs after the null initializer above, so the shared array starts as two zeros.
     */
    init {
      if (slots() == null) {
        slots(IntArray(2))
      }
    }

    @JvmStatic
    fun slots(slots: IntArray?) {
      this.slots = slots
    }

    @JvmStatic
    fun slots(): IntArray? {
      return slots
    }
  }
}
