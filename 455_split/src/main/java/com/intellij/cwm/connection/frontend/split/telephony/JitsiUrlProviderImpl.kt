/*
 * Returns the call room URL from the thin client's connection data, and keeps a static integer
 * marker that companion initialisation sets to 100 if it is still 0.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    // Passes the nullable room URL through as is, so null means the connection data holds none.
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    private var marker: Int = 0

    init {
      // Because this runs on first use of the companion, markerCode returns 0 until storeMarker(0)
      // is called.
      if (loadMarker() == 0) {
        storeMarker(100)
      }
    }

    @JvmStatic
    fun storeMarker(value: Int) {
      marker = value
    }

    @JvmStatic
    fun loadMarker(): Int {
      return marker
    }

    // Yields 79 while the marker is unset, otherwise 0
    @JvmStatic
    fun markerCode(): Int {
      val value = loadMarker()
      try {
        if (value == 0) {
          return 79
        }
        return 0
      } catch (e: IllegalStateException) {
        throw rethrow(e)
      }
    }

    private fun rethrow(e: IllegalStateException): IllegalStateException {
      return e
    }
  }
}
