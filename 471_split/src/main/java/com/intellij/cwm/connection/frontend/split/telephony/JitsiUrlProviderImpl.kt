package com.intellij.cwm.connection.frontend.split.telephony

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.connection.ThinClientInfo

class JitsiUrlProviderImpl : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientInfo.connectionData.jitsiRoomUrl
  }

  companion object {
    // Shared int array, given four slots when the class is loaded if none was set
    private var values: IntArray? = null

    init {
      if (values() == null) {
        values(IntArray(4))
      }
    }

    /**
     * JvmStatic also exposes these accessors as static methods for Java callers.
     */
    @JvmStatic
    fun values(values: IntArray?) {
      // The parameter shadows the property, so the Companion qualifier is needed to assign the
      // shared array.
      Companion.values = values
    }

    @JvmStatic
    fun values(): IntArray? {
      return values
    }
  }
}
