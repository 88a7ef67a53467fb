package com.intellij.figma.model.design

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("token")
@Serializable
data class FigmaDesignToken(
    val name: String,
    val resolvedType: String,
    val collectionName: String? = null,
    val codeSyntax: Map<String, String>? = null,
    val description: String? = null,

    /** Resolved value */
    val resolvedValue: String? = null,
) : FigmaStyleValue {
    // Prefers the WEB code syntax; otherwise the name with spaces turned into dashes, lowercased
    fun getCssName(): String {
        val exportName = codeSyntax?.get("WEB")
        // A WEB entry is returned unchanged, even if empty, and skips lowercasing and dash
        // replacement.
        if (exportName != null) {
            return exportName
        }
        // "Brand Primary" becomes "brand-primary"; only spaces are replaced.
        return name.replace(' ', '-').lowercase()
    }
}
