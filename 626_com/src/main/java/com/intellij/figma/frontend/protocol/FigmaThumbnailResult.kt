/*
 * Serializable thumbnail reply holding the node id, image data as a string, its pixel width and
 * height, and format.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaThumbnailResult(
    val nodeId: String,
    val data: String,
    val width: Int,
    val height: Int,
    val format: String = "png"
)
