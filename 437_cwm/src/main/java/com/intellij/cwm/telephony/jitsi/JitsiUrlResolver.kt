/*
 * Reads the Jitsi URL from the thin-client telephony settings and keeps a process-wide flags array
 * behind static accessors.
 */
package com.intellij.cwm.telephony.jitsi

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.telephony.ThinClientTelephony

class JitsiUrlResolver : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientTelephony.instance.settings().jitsiUrl()
  }

  companion object {
    private var storedFlags: IntArray? = null

    /**
     * Runs once when the companion loads and seeds the flags with a one-element zero array.
     */
    init {
      if (getFlags() == null) {
        setFlags(IntArray(1))
      }
    }

    @JvmStatic
    fun setFlags(values: IntArray?) {
      storedFlags = values
    }

    @JvmStatic
    fun getFlags(): IntArray? {
      return storedFlags
    }
  }
}
