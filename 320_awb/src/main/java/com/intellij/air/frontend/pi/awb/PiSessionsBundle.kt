/*
 * Looks up localized texts by key from the PI_SESSIONS_BUNDLE resource, filling placeholders from
 * the given parameters.
 */
package com.intellij.air.frontend.pi.awb

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls

object PiSessionsBundle {
  fun message(key: String, vararg params: Any): @Nls String {
    return BUNDLE.getMessage(key, *params)
  }

  private val BUNDLE: DynamicBundle = DynamicBundle(PiSessionsBundle::class.java, PI_SESSIONS_BUNDLE)
}
