/*
 * Exposes one nightly flag keyed by REGISTRY_KEY, delegating both checks to a single shared
 * AirNightlyFeatureFlag instance.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.code.AirNightlyFeatureFlag

import org.jetbrains.annotations.ApiStatus

/**
 * Nightly registry flag for Inline HTML rendering in chat.
 */
@ApiStatus.Internal
object InlineHtmlFeatureFlag {
  const val REGISTRY_KEY: String = "air.chat.html.enabled"

  private val flag = AirNightlyFeatureFlag(REGISTRY_KEY)

  fun isEnabled(): Boolean = flag.isEnabled()

  /**
   * Passes the caller's selected option and nightly status through unchanged.
   */
  fun isEnabled(selectedOption: String?, isNightly: Boolean): Boolean =
    flag.isEnabled(selectedOption, isNightly)
}
