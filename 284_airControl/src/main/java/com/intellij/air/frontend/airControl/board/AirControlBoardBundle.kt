/*
 * Looks up localized board strings in the resource bundle named by BUNDLE_NAME and fills in the
 * given parameters.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

internal object AirControlBoardBundle {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE_NAME) key: String, vararg params: Any): String {
    return BUNDLE.getMessage(key, *params)
  }

  private val BUNDLE = DynamicBundle(AirControlBoardBundle::class.java, BUNDLE_NAME)
}
