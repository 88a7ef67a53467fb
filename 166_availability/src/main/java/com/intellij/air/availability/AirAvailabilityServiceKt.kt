@file:JvmName("AirAvailabilityServiceKt")

package com.intellij.air.availability

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.LicensingFacade
import com.intellij.util.PlatformUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.lang.invoke.MethodHandles

internal val LOG = Logger.getInstance(MethodHandles.lookup().lookupClass())

const val AIR_AVAILABILITY_NOTIFICATION_GROUP = "Air Availability"

/**
 * Combines the license value with the local switch, which can only force AI off.
 */
internal fun airAiAvailability(license: AiAvailability, emulateAiDisabledInLicense: Boolean): AiAvailability =
  if (emulateAiDisabledInLicense) AiAvailability.FORBIDDEN else license

/**
 * The mapping itself, with platform's [LicensingFacade] passed in - so it can be tested without the IDE running.
 */
internal fun licenseAiAvailability(facade: LicensingFacade?, licensingAbsentInBuild: Boolean): AiAvailability {
  // This is checked first, so a build without licensing gets ALLOWED even when the facade is null.
  if (licensingAbsentInBuild) {
    // The licensing subsystem does not exist in this build, so AI is allowed.
    return AiAvailability.ALLOWED
  }
  if (facade == null) {
    // The license state isn't available yet.
    return AiAvailability.UNKNOWN
  }
  if (facade.platformProductCode == null) {
    // The host platform isn't identified, so there's no license to read flags for.
    return AiAvailability.UNKNOWN
  }

  if (facade.licensedTo == null) {
    return AiAvailability.UNKNOWN
  }
  // A missing license map and a missing entry for the product code both leave the stamp null,
  // which gives UNKNOWN.
  val productLicense = facade.productLicenses?.get(facade.platformProductCode)
  val confirmationStamp = productLicense?.confirmationStamp
  if (confirmationStamp == null) {
    // No confirmed license for this product.
    return AiAvailability.UNKNOWN
  }
  // Without metadata, ai_enabled isn't consulted, so a confirmed license allows AI.
  if (facade.metadata != null && !facade.ai_enabled) {
    // The license explicitly disables AI.
    return AiAvailability.FORBIDDEN
  }
  return AiAvailability.ALLOWED
}

/**
 * Decides whether platform's licensing subsystem is absent in this installation.
 */
internal fun licensingAbsentInBuild(): Boolean {
  val appInfo = ApplicationInfo.getInstance()
  // && binds tighter than ||, so an EAP build counts as unlicensed unless the property
  // eap.require.license is "release".
  return PlatformUtils.isCommunityEdition()
         || appInfo.isEAP && System.getProperty("eap.require.license") != "release"
         || appInfo.shortCompanyName != "JetBrains"
}

/**
 * Emits the actual license value and all of its changes.
 */
internal fun licenseAiAvailabilityFlow(coroutineScope: CoroutineScope, licensingAbsentInBuild: Boolean): StateFlow<AiAvailability> {
  // The state is seeded before subscribing, so the flow has a value from the start. The connection
  // ends when coroutineScope is cancelled.
  val state = MutableStateFlow(licenseAiAvailability(LicensingFacade.getInstance(), licensingAbsentInBuild))
  ApplicationManager.getApplication().messageBus.connect(coroutineScope).subscribe(
    LicensingFacade.LicenseStateListener.TOPIC,
    LicensingFacade.LicenseStateListener { facade ->
      state.value = licenseAiAvailability(facade, licensingAbsentInBuild)
    })
  // Re-read after subscribing, so a change made before the subscription isn't missed.
  state.value = licenseAiAvailability(LicensingFacade.getInstance(), licensingAbsentInBuild)
  return state.asStateFlow()
}
