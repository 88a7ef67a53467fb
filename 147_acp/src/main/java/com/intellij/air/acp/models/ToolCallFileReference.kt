package com.intellij.air.acp.models

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class ToolCallFileReference(
    val path: String,
    val line: UInt? = null,
) {
    /**
     * One line becomes a one-line range: line 42 gives lineFrom 42 and lineTo 42; null writes only
     * path.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("path", path)
        // Lines beyond the Int range are left out.
        line?.takeIf { it <= Int.MAX_VALUE.toUInt() }?.toInt()?.let { lineNumber ->
            put("lineFrom", lineNumber)
            put("lineTo", lineNumber)
        }
    }
}
