/*
 * Serializable value pairing one file reference with its selected node references; the timestamp
 * defaults to the current epoch milliseconds at construction, and ancestorPaths defaults to an
 * empty map.
 */
package com.intellij.figma.shared

import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeRef
import kotlinx.serialization.Serializable

@Serializable
data class FigmaSelection(
    val file: FigmaFileRef,
    val nodes: List<FigmaNodeRef>,
    val timestamp: Long = System.currentTimeMillis(),
    val ancestorPaths: Map<String, List<String>> = emptyMap()
)
