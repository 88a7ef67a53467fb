package com.intellij.figma.model.shared

import org.jetbrains.annotations.Nls

/**
 * Basic information about a Figma node.
 */
interface FigmaNodeDescriptor {
    /**
     * Unique Figma ID for the element.
     */
    val id: String

    /**
     * Node name.
     */
    val name: @Nls String

    /**
     * Node type.
     */
    val type: FigmaNodeType

    /**
     * File where the node is located, or null by default.
     */
    val file: FigmaFileRef?
        get() = null
}
