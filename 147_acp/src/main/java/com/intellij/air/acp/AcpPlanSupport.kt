package com.intellij.air.acp

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** ACP tool-call kind for plan content. */
internal const val ACP_PLAN_TOOL_KIND = "plan"

/**
 * Extracts the non-blank `plan` string from the metadata object.
 */
internal fun JsonElement?.acpPlanText(): String? = (this as? JsonObject)
    ?.get("plan")
    ?.let { it as? JsonPrimitive }
    ?.takeIf { it.isString }
    ?.contentOrNull
    ?.takeIf(String::isNotBlank)

/** Extracts the non-blank `planFilePath` string from the metadata object. */
internal fun JsonElement?.acpPlanFilePath(): String? = (this as? JsonObject)
    ?.get("planFilePath")
    ?.let { it as? JsonPrimitive }
    ?.takeIf { it.isString }
    ?.contentOrNull
    ?.takeIf(String::isNotBlank)

/** Whether the metadata object has a `planFilePath` key, even when its value is null. */
internal fun JsonElement?.hasAcpPlanFilePath(): Boolean = (this as? JsonObject)
    ?.containsKey("planFilePath") == true
