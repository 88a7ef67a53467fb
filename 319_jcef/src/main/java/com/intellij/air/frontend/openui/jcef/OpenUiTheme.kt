/*
 * Carries a dark-mode flag and a map of named variables, and turns them into a JSON object with
 * the keys dark and variables.
 */
package com.intellij.air.frontend.openui.jcef

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

data class OpenUiTheme(
    val dark: Boolean,
    val variables: Map<String, String>,
) {
    fun toJson(): JsonObject =
        buildJsonObject {
            put("dark", dark)
            putJsonObject("variables") {
                // Each map entry becomes one string property, keyed by its name.
                variables.forEach { (name, value) -> put(name, value) }
            }
        }
}
