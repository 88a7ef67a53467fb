/*
 * Both public functions go through permissionObject, which accepts only a permission object whose
 * version reads as integer 1. They then read string fields with checks that tell a missing key
 * apart from a malformed one.
 */
package com.intellij.air.acp

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Decodes ACP layer `meta.permission` presentation data for permission requests.
 */
internal object AcpPermissionPresentationDecoder {
    fun optionDescription(meta: JsonElement?): String? = permissionObject(meta)
        ?.optionalNonBlankString("description")
        ?.value

    fun request(meta: JsonElement?): AcpPermissionRequestPresentation? {
        val permission = permissionObject(meta) ?: return null
        val title = permission.nonBlankString("title") ?: return null
        // An absent description is allowed and yields null, but a present one that is not a
        // non-blank string drops the whole presentation; e.g.
        // {"version":1,"title":"Run","description":" "} gives null.
        val description = permission.optionalNonBlankString("description") ?: return null
        return AcpPermissionRequestPresentation(title = title, description = description.value)
    }

    private fun permissionObject(meta: JsonElement?) = (meta as? JsonObject)
        ?.get("permission")
        ?.let { it as? JsonObject }
        ?.takeIf { (it["version"] as? JsonPrimitive)?.intOrNull == 1 }

    private fun JsonObject.nonBlankString(key: String): String? {
        val primitive = get(key) as? JsonPrimitive ?: return null
        if (!primitive.isString) return null
        val value = primitive.contentOrNull ?: return null
        return value.takeIf(String::isNotBlank)
    }

    private fun JsonObject.optionalNonBlankString(key: String): OptionalString? {
        // An absent key gives OptionalString(null), while a JSON null, number, object or blank
        // string gives null, meaning the value is invalid.
        val primitive = get(key) ?: return OptionalString(null)
        val text = primitive as? JsonPrimitive ?: return null
        if (!text.isString) return null
        val value = text.contentOrNull ?: return null
        return value.takeIf(String::isNotBlank)?.let(::OptionalString)
    }

    private data class OptionalString(val value: String?)
}
