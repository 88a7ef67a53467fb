/*
 * Supplies the Jitsi address to telephony code by reading it from the current thin client
 * settings, and keeps a static flag that the companion's initializer sets to true.
 */
package com.intellij.cwm.jitsi

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.settings.ThinClientSettings

class ThinClientJitsiUrlProvider : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    // Reads the current settings on every call rather than caching the address.
    return ThinClientSettings.INSTANCE.current().jitsiUrl()
  }

  companion object {
    // Turned on once, when the class is first loaded.
    private var initialized: Boolean = false

    init {
      // The flag starts false, so this check passes on the first load.
      if (needsInitialization()) {
        setInitialized(true)
      }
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
    fun needsInitialization(): Boolean {
      return !isInitialized()
    }
  }
}
