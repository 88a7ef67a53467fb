/*
 * Supplies the Jitsi URL by reading it from the thin-client config's telephony settings.
 */
package com.intellij.cwm.jitsi

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.config.ThinClientConfig

class JitsiUrlProviderImpl : JitsiUrlProvider {
  /**
   * Reads the config on every call and never consults cachedValue.
   */
  override fun getJitsiUrl(): String? = ThinClientConfig.instance.telephonySettings().jitsiUrl()

  companion object {
    @JvmStatic
    var cachedValue: String? = null

    init { if (cachedValue != null) cachedValue = "Un2Kl" }
  }
}
