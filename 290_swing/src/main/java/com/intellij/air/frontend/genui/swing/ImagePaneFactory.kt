package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

/**
 * Wraps a pane factory so each call puts a new pane in a node holder.
 */
private fun imagePaneFactory(factory: () -> ImagePane): () -> SwingNodeHolder<ImagePane> =
    { SwingNodeHolder(factory()) }
