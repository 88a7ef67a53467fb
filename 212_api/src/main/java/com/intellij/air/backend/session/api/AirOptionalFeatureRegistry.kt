/*
 * Gathers the optional features that plugins declare through com.intellij.air.optionalFeature into
 * an EnumSet, and answers whether a given feature is loaded.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import java.util.EnumSet
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AirOptionalFeatureBean>()

@ApiStatus.Internal
val AIR_OPTIONAL_FEATURE_EP: ExtensionPointName<AirOptionalFeatureBean> =
  ExtensionPointName("com.intellij.air.optionalFeature")

@ApiStatus.Internal
fun loadedAirOptionalFeatures(): Set<AirOptionalFeature>? {
  // Returning null rather than an empty set lets callers tell an unregistered extension point
  // apart from one that has no registrations.
  if (!ApplicationManager.getApplication().extensionArea.hasExtensionPoint(AIR_OPTIONAL_FEATURE_EP)) return null
  return EnumSet.noneOf(AirOptionalFeature::class.java).apply {
    for (bean in AIR_OPTIONAL_FEATURE_EP.extensionList) {
      // The match is exact and case-sensitive. Unknown names are logged as errors and skipped, and
      // duplicates collapse in the set.
      val feature = AirOptionalFeature.entries.firstOrNull { it.name == bean.name }
      if (feature == null) {
        LOG.error("The Air optional feature '${bean.name}' is unknown")
      }
      if (feature != null) {
        add(feature)
      }
    }
  }
}

@ApiStatus.Internal
fun isAirOptionalFeatureLoaded(feature: AirOptionalFeature): Boolean {
  // If the extension point is absent, every feature counts as loaded (true). If it is present with
  // no beans, the result is false.
  return loadedAirOptionalFeatures()?.contains(feature) ?: true
}
