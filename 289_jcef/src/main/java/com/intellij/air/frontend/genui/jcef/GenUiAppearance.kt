/*
 * Keeps appearance settings as a string map limited to the fixed keys and accent-prefixed theme
 * keys, with non-empty values of at most 64 chars. Edits go through changed, which applies sets
 * and removals and then normalizes. loaded resets maps carrying the legacy accent key, and toJson
 * writes the map as flat strings.
 */
package com.intellij.air.frontend.genui.jcef

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
data class GenUiAppearance(val values: Map<String, String> = emptyMap()) {
    val theme: String? get() = values[THEME]
    val mode: String? get() = values[MODE]
    /**
     * True when theme is ide, or mode is missing or anything but light or dark; theme vercel with
     * mode dark gives false.
     */
    val followsIdeMode: Boolean get() = theme == IDE || mode != LIGHT && mode != DARK

    fun with(key: String, value: String): GenUiAppearance =
        changed(mapOf(key to value))

    fun changed(set: Map<String, String?>): GenUiAppearance {
        val next = values.toMutableMap()
        set.forEach { (key, value) ->
            if (!isKey(key)) return@forEach
            // Null removes the key, and an invalid value is ignored, so any earlier entry stays.
            if (value == null) next.remove(key) else if (isValue(value)) next[key] = value
        }
        return GenUiAppearance(next).normalized()
    }

    fun normalized(): GenUiAppearance {
        val clean = values
            .asSequence()
            .filter { (key, value) -> isKey(key) && isValue(value) }
            .take(MAX_ENTRIES)
            .associate { (key, value) -> key to value }
        // Same size means nothing was dropped, so this instance is reused.
        return if (clean.size == values.size) this else GenUiAppearance(clean)
    }

    fun loaded(): GenUiAppearance =
        if (LEGACY_ACCENT in values) GenUiAppearance() else normalized()

    fun toJson(): JsonObject = buildJsonObject {
        values.forEach { (key, value) -> put(key, value) }
    }

    companion object {
        const val THEME = "theme"
        const val BASE_COLOR = "baseColor"
        const val CHART_COLOR = "chartColor"
        const val RADIUS = "radius"
        const val FONT = "font"
        const val MODE = "mode"
        val KEYS = listOf(THEME, BASE_COLOR, CHART_COLOR, RADIUS, FONT, MODE)
        const val LEGACY_ACCENT = "accent"
        const val ACCENT_PREFIX = "accent."
        private val ACCENT_THEME = Regex("[a-z0-9-]{1,40}")
        const val IDE = "ide"
        const val CUSTOM = "custom"
        const val LIGHT = "light"
        const val DARK = "dark"
        const val DEFAULT_THEME = "modern-minimal"
        val NAMED_THEMES = listOf(
            "modern-minimal", "vercel", "claude", "supabase", "darkmatter",
            "catppuccin", "amethyst-haze", "graphite", "mono",
        )
        val MODES = listOf(IDE, LIGHT, DARK)
        const val MAX_VALUE_LENGTH = 64
        const val MAX_ENTRIES = 32

        fun isKey(key: String): Boolean =
            key in KEYS || key.startsWith(ACCENT_PREFIX) && key.substring(ACCENT_PREFIX.length).matches(ACCENT_THEME)

        private fun isValue(value: String): Boolean = value.isNotEmpty() && value.length <= MAX_VALUE_LENGTH
    }
}
