package com.intellij.air.shared.mobile

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.RegistryManager
import org.jetbrains.annotations.ApiStatus
import java.util.Locale
import java.util.MissingResourceException

/** Feature gate for mobile control. */
@ApiStatus.Internal
object AirMobileControlFeature {
  /** Registry key that selects whether mobile control is enabled. */
  const val MOBILE_CONTROL_ENABLED_REGISTRY_KEY: String = "air.mobile.control.enabled"

  /**
   * Whether mobile control is enabled according to the registry option and the build type.
   * A missing registry key means disabled.
   */
  fun isEnabled(): Boolean =
    selectedRegistryOption()?.let { isEnabled(selectedOption = it, isNightly = isNightlyBuild()) }
      ?: false

  /**
   * Interprets [selectedOption] case-insensitively: `NIGHTLY_ENABLED` follows [isNightly],
   * unknown values are logged and treated as disabled.
   */
  @ApiStatus.Internal
  fun isEnabled(selectedOption: String?, isNightly: Boolean): Boolean =
    when (selectedOption?.uppercase(Locale.ROOT)) {
      "ENABLED", "TRUE" -> true
      "FALSE", "DISABLED" -> false
      "NIGHTLY_ENABLED" -> isNightly
      else -> {
        // A null option also lands here, so it is reported as unknown and treated as disabled.
        LOG.error("Unknown value for registry key '$MOBILE_CONTROL_ENABLED_REGISTRY_KEY': '$selectedOption'")
        false
      }
    }

  // An EAP build whose number has at most one dot counts as nightly.
  private fun isNightlyBuild(): Boolean =
    ApplicationManager.getApplication().isEAP &&
    ApplicationInfo.getInstance().build.asStringWithoutProductCode().count { it == '.' } <= 1

  private fun selectedRegistryOption(): String? =
    try {
      RegistryManager.getInstance().get(MOBILE_CONTROL_ENABLED_REGISTRY_KEY).let {
        // A choice-type key yields its selected option; any other key falls back to its raw string
        // value.
        it.selectedOption ?: it.asString()
      }
    } catch (_: MissingResourceException) {
      // An unregistered key throws MissingResourceException. Null here makes isEnabled() return
      // false without reaching the error log.
      null
    }
}

private val LOG = logger<AirMobileControlFeature>()
