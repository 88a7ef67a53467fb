/*
 * Turns environment status strings from the API into one of four states with localized labels.
 * fromApiValue falls back to LIVE, so an unrecognised or empty string is shown as running.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.model

import com.selvotec.plugin.common.localization.LaravelBundle
import org.jetbrains.annotations.PropertyKey

// Laravel Cloud API status values: running, deploying, stopped, hibernating
enum class EnvironmentStatus(
    val apiValue: String,
    @param:PropertyKey(resourceBundle = "messages.LaravelBundle") private val displayNameKey: String,
) {
    LIVE("running", "toolwindow.laravelCloud.environmentStatus.running"),
    DEPLOYING("deploying", "toolwindow.laravelCloud.environmentStatus.deploying"),
    STOPPED("stopped", "toolwindow.laravelCloud.environmentStatus.stopped"),
    HIBERNATING("hibernating", "toolwindow.laravelCloud.environmentStatus.hibernating"),
    ;

    val displayName: String get() = LaravelBundle.get(displayNameKey)

    companion object {
        // LIVE's apiValue is "running", so a literal "live" reaches LIVE only through the
        // fallback.
        fun fromApiValue(value: String): EnvironmentStatus =
            entries.firstOrNull { it.apiValue == value } ?: LIVE
    }
}
