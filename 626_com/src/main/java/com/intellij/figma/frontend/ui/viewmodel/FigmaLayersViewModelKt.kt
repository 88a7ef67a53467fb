/*
 * Converts a nullable FigmaSelection into view-model lists, treating null as no selection.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaSelection

internal fun FigmaSelection?.selectedIds(): List<String> = this?.nodes?.map { it.id } ?: emptyList()

internal fun FigmaSelection?.toNodeSelectionPaths(): List<FigmaNodeSelectionPath> {
    val selection = this ?: return emptyList()
    return selection.nodes.map { node ->
        FigmaNodeSelectionPath(
            nodeId = node.id,
            ancestorIds = selection.ancestorPaths[node.id] ?: emptyList(),
        )
    }
}
