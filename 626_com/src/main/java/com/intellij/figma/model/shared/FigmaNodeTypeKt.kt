/*
 * Decides which node types may contain children: only the ten listed container types, with every
 * other type, UNKNOWN included, returning false. It also provides the logger that fromExternalId
 * uses for unknown IDs.
 */
package com.intellij.figma.model.shared

import com.intellij.openapi.diagnostic.Logger

fun FigmaNodeType.canHaveChildren(): Boolean = when (this) {
    FigmaNodeType.FRAME -> true
    FigmaNodeType.GROUP -> true
    FigmaNodeType.SECTION -> true
    FigmaNodeType.COMPONENT -> true
    FigmaNodeType.COMPONENT_SET -> true
    FigmaNodeType.INSTANCE -> true
    FigmaNodeType.BOOLEAN_OPERATION -> true
    FigmaNodeType.SLIDE -> true
    FigmaNodeType.SLIDE_ROW -> true
    FigmaNodeType.SLIDE_GRID -> true
    else -> false
}


internal val LOG = Logger.getInstance(FigmaNodeType::class.java)
