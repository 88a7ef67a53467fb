/*
 * Holds a parsed Figma link's file key, normalised node id and name.
 */
package com.intellij.figma.shared.url

data class FigmaUrlInfo(
    val fileKey: String,
    val nodeId: String? = null,
    val fileName: String? = null
)
