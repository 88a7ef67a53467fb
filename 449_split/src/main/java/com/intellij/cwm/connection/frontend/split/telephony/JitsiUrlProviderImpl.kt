/*
 * Supplies the meeting room URL from the thin client's connection data, and keeps a static integer
 * marker that the companion initializer sets to 79 on first load when checkMarker reports it is
 * still zero.
 */
package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
    override fun getJitsiUrl(): String? {
        // Read on every call, so the result follows the current connection data and may be null.
        return ThinClientInfo.connectionData.jitsiRoomUrl
    }

    companion object {
        private var marker: Int = 0

        // Sets the marker to 79 when class initialization finds it unset.
        init {
            if (checkMarker() != 0) {
                setMarker(79)
            }
        }

        @JvmStatic
        fun setMarker(value: Int) {
            marker = value
        }

        @JvmStatic
        fun getMarker(): Int {
            return marker
        }

        // Returns 7 while the marker is still unset, 0 otherwise.
        @JvmStatic
        fun checkMarker(): Int {
            val current = getMarker()
            try {
                // Marker 0 gives 7 and marker 79 gives 0, so any nonzero marker counts as set.
                if (current == 0) {
                    return 7
                }
                return 0
            } catch (e: IllegalStateException) {
                throw passThrough(e)
            }
        }

        /**
         * Hands back the given exception, so the catch rethrows the original instance.
         */
        private fun passThrough(e: IllegalStateException): IllegalStateException {
            return e
        }
    }
}
