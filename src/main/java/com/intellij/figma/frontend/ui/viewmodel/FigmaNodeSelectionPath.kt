/*
 * Pairs a selected node id with the ids of its ancestors.
 */
package com.intellij.figma.frontend.ui.viewmodel

data class FigmaNodeSelectionPath(
    val nodeId: String,
    val ancestorIds: List<String>,
)
