/*
 * Decides whether the session diff editor is on by reading a registry option and mapping it
 * case-insensitively to a boolean, with one value that turns it on only for nightly builds.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.RegistryManager

import java.util.Locale
import java.util.MissingResourceException

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionDiffEditorFeature {
  const val REGISTRY_KEY: String = "air.session.diff.editor.enabled"

  /**
   * A missing registry key yields false without logging; unknown option text logs an error and
   * also yields false.
   */
  val isEnabled: Boolean
    get() = selectedRegistryOption()?.let { isEnabled(it, isNightlyBuild()) } ?: false

  @ApiStatus.Internal
  fun isEnabled(selectedOption: String?, isNightly: Boolean): Boolean {
    return when (selectedOption?.uppercase(Locale.ROOT)) {
      "ENABLED", "TRUE" -> true
      "DISABLED", "FALSE" -> false
      "NIGHTLY_ENABLED" -> isNightly
      else -> {
        LOG.error("Unknown value for registry key '$REGISTRY_KEY': '${selectedOption}'")
        false
      }
    }
  }

  // Nightly builds are EAP builds whose number has at most one dot
  private fun isNightlyBuild(): Boolean {
    val application = ApplicationManager.getApplication()
    if (!application.isEAP) return false
    val build = ApplicationInfo.getInstance().build.asStringWithoutProductCode()
    return build.count { it == '.' } <= 1
  }

  private fun selectedRegistryOption(): String? {
    return try {
      val key = RegistryManager.getInstance().get(REGISTRY_KEY)
      // The selected option wins; the plain string value is the fallback when none is selected.
      key.selectedOption ?: key.asString()
    }
    catch (_: MissingResourceException) {
      null
    }
  }
}
