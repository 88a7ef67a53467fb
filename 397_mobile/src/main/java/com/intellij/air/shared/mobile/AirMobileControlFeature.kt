package com.intellij.air.shared.mobile

import com.intellij.air.availability.AirIdeServicesManagement
import com.intellij.air.availability.airIdeServicesManagement
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import java.util.MissingResourceException
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.annotations.ApiStatus

/**
 * Reads the mobile remote control registry flag and maps it, together with the AIR IDE Services
 * management state and the JetBrains Account, to what the status-bar entry shows: the full page,
 * a sign-in notice, or nothing.
 */
@ApiStatus.Internal
object AirMobileControlFeature {
  const val MOBILE_CONTROL_ENABLED_REGISTRY_KEY: String = "air.mobile.control.enabled"

  /**
   * True only for the Enabled flag; WaitsForSignIn reads false here even though it still has a
   * page.
   */
  val isEnabled: Boolean get() = flag().isOn

  /** The page the status-bar entry opens. */
  fun page(): AirMobileControlPage = flag().page

  // With the registry flag off nothing is shown; otherwise the IDE services management state and the
  // signed-in account decide.
  internal fun flag(
    accounts: () -> AirMobileJbaAccountState = { service<AirMobileJbaAccountState>() },
    ideServices: AirIdeServicesManagement = airIdeServicesManagement(),
  ): AirMobileControlFlag =
    if (!readEnabled(RegistryManager.getInstance().get(MOBILE_CONTROL_ENABLED_REGISTRY_KEY))) AirMobileControlFlag.Disabled
    else flagOf(ideServices, accounts().account.value)

  internal fun flagOf(
    ideServices: AirIdeServicesManagement,
    account: AirMobileJbaAccount,
  ): AirMobileControlFlag = when {
    // Withholding is checked before sign-in, so a signed-out account on a managed machine gets
    // Disabled, not the sign-in notice.
    isWithheld(ideServices, account) -> AirMobileControlFlag.Disabled
    account is AirMobileJbaAccount.SignedOut -> AirMobileControlFlag.WaitsForSignIn
    else -> AirMobileControlFlag.Enabled
  }

  // Whether remote control is withheld rather than shown. On a managed machine it is withheld unless a
  // JetBrains-internal account is signed in.
  internal fun isWithheld(ideServices: AirIdeServicesManagement, account: AirMobileJbaAccount): Boolean {
    // Every management state other than NOT_MANAGED counts as managed.
    if (ideServices == AirIdeServicesManagement.NOT_MANAGED) return false
    return when (account) {
      is AirMobileJbaAccount.SignedOut -> true
      is AirMobileJbaAccount.SignedIn -> !account.isJetBrainsInternal
    }
  }

  // The key may carry named options: read the selected one, falling back to the plain string value when
  // there is none. A missing key throws MissingResourceException and reads as off.
  internal fun readEnabled(value: RegistryValue): Boolean {
    val selected =
      try {
        value.getSelectedOption() ?: value.asString()
      }
      catch (_: MissingResourceException) {
        return false
      }
    // Anything unrecognised reads as off. Warn once per value so the page's absence is still explainable.
    return when (selected.trim().uppercase()) {
      "ENABLED", "TRUE" -> true
      "DISABLED", "FALSE" -> false
      // Further named options of the key, also read as on.
      "WHEN_GRANTED", "NIGHTLY_ENABLED" -> true
      else -> {
        warnUnknownValue(selected)
        false
      }
    }
  }

  private val warnedValue = AtomicReference<String?>()

  private fun warnUnknownValue(selected: String) {
    // Only the last warned value is kept: repeats of one value warn once, but two unknown values
    // alternating warn every time.
    if (warnedValue.getAndSet(selected) == selected) return
    LOG.warn("$MOBILE_CONTROL_ENABLED_REGISTRY_KEY has the unknown value '$selected', so Remote Control is off. Use true or false.")
  }
}
