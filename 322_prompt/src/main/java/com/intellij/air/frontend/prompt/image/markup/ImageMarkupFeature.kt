/*
 * Reports whether image markup is on, through a nightly feature flag under REGISTRY_KEY.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.shared.code.AirNightlyFeatureFlag

object ImageMarkupFeature {
  const val REGISTRY_KEY: String = "air.prompt.image.markup.enabled"

  private val flag = AirNightlyFeatureFlag(REGISTRY_KEY)

  fun isEnabled(): Boolean = flag.isEnabled()
}
