/*
 * Looks up localized strings by key in the messages.AirAhpBundle resource bundle through one
 * shared DynamicBundle instance.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.DynamicBundle
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AirAhpBundle {
  private val instance = DynamicBundle(AirAhpBundle::class.java, "messages.AirAhpBundle")

  /**
   * Spreads params into the lookup so each one fills a placeholder in the resolved message.
   */
  fun message(key: String, vararg params: Any): String = instance.getMessage(key, *params)
}
