/*
 * Decides from a registry option whether the code-notes UI is on, and whether its work-in-progress
 * part is also on. A missing key counts as off, and the WIP part also needs a second registry
 * flag.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryManager

import java.util.MissingResourceException

object CodeNotesUiFeature {
  fun isEnabled(): Boolean {
    return selectedRegistryOption()?.let { isEnabled(it, isNightlyBuild()) } ?: false
  }

  fun isWipUiEnabled(): Boolean {
    return isEnabled() && Registry.`is`(WIP_UI_REGISTRY_KEY, false)
  }

  /**
   * Matching ignores case, and "nightly_enabled" is true only on nightly builds. An unknown value,
   * or a null passed in directly, logs an error and gives false.
   */
  internal fun isEnabled(selectedOption: String?, isNightly: Boolean): Boolean =
    when (selectedOption?.uppercase()) {
      "ENABLED", "TRUE" -> true
      "DISABLED", "FALSE" -> false
      "NIGHTLY_ENABLED" -> isNightly
      else -> {
        LOG.error("Unknown value for registry key '$UI_REGISTRY_KEY': '$selectedOption'")
        false
      }
    }

  private fun isNightlyBuild(): Boolean {
    // Counts as nightly on an EAP build whose number has at most one dot, so 243.1234 counts but
    // 243.1234.5 does not.
    return ApplicationManager.getApplication().isEAP &&
           ApplicationInfo.getInstance().build.asStringWithoutProductCode().count { it == '.' } <= 1
  }

  private fun selectedRegistryOption(): String? {
    return try {
      val key = RegistryManager.getInstance().get(UI_REGISTRY_KEY)
      // Prefers the chosen option of a choice key and falls back to the key's plain string value.
      key.selectedOption ?: key.asString()
    }
    catch (e: MissingResourceException) {
      null
    }
  }

  private const val UI_REGISTRY_KEY: String = "air.codeNotes.ui.enabled"
  private const val WIP_UI_REGISTRY_KEY: String = "air.codeNotes.ui.wip.enabled"
}

private val LOG = Logger.getInstance(CodeNotesUiFeature::class.java)
