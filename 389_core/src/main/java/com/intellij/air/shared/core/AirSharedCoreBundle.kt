/*
 * Looks up localized UI messages in the messages.AirSharedCoreBundle resource bundle and fills
 * their placeholders from params.
 */
package com.intellij.air.shared.core

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls

object AirSharedCoreBundle {
  private val bundle = DynamicBundle(AirSharedCoreBundle::class.java, "messages.AirSharedCoreBundle")

  fun message(key: String, vararg params: Any): @Nls String {
    return bundle.getMessage(key, *params)
  }
}
