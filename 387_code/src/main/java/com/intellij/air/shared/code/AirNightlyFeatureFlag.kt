package com.intellij.air.shared.code

import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.RegistryManager
import org.jetbrains.annotations.ApiStatus
import java.util.MissingResourceException

/**
 * Represents a nightly feature flag backed by a registry key.
 *
 * Apart from "ENABLED" and "DISABLED", the feature supports the "NIGHTLY_ENABLED" option, which
 * will enable the feature only in nightly builds.
 */
@ApiStatus.Internal
@Suppress("UnstableApiUsage", "INVISIBLE_MEMBER")
class AirNightlyFeatureFlag(val registryKey: String) {

    /**
     * Returns the value of the registry key indicating whether this nightly feature SHOULD be used in the code.
     *
     * Returns `false` if the registry key cannot be read.
     */
    fun isEnabled(): Boolean {
        val selectedOption = selectedRegistryOption()
        return selectedOption?.let {
            isEnabled(selectedOption, isNightlyBuild())
        } ?: false
    }

    fun isEnabled(selectedOption : String?, isNightly: Boolean) : Boolean {
        // Matching ignores case. A null option also lands in the else branch, so it is logged and
        // treated as disabled.
        return when (selectedOption?.uppercase()) {
            "ENABLED", "TRUE" -> true
            "DISABLED", "FALSE" -> false
            "NIGHTLY_ENABLED" -> isNightly // enabled only in nightly builds
            else -> {
                // Default to more conservative behavior
                LOG.error("Unknown value for registry key '$registryKey': '$selectedOption'")
                false
            }
        }
    }


    /**
     * Sets the registry key to `DISABLED`.
     */
    fun disable() {
        RegistryManager.getInstance().get(registryKey).setSelectedOption(DISABLED)
    }

    private fun selectedRegistryOption() = try {
        val registryKey = RegistryManager.getInstance().get(registryKey)
        // A key with no selected option falls back to its raw string value, so plain boolean keys
        // still reach the "TRUE"/"FALSE" branches.
        registryKey.selectedOption ?: registryKey.asString()
    } catch (e: MissingResourceException) {
        // A missing key makes isEnabled() return false without logging an error.
        null // registry key could not be found
    }
}

@ApiStatus.Internal
fun isNightlyBuild(): Boolean {
    val app = ApplicationManager.getApplication()
    return if (app.isEAP) {
        // EAP builds with at most one '.' in the build number count as nightly
        val buildNumber = ApplicationInfo.getInstance().build.asStringWithoutProductCode()
        val numSeparators = buildNumber.count { it == '.' }
        // For example, "241.123" has one separator and counts as nightly, while "241.123.45" has
        // two and does not.
        numSeparators <= 1
    } else {
        false
    }
}

private const val DISABLED = "DISABLED"
internal val LOG = Logger.getInstance(AirNightlyFeatureFlag::class.java)
