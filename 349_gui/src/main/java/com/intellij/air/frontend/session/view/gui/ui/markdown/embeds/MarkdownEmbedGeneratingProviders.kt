/*
 * Tells whether a node's parent is the root, that is, whether the node is a direct child of a
 * parentless node.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.embeds

import org.intellij.markdown.ast.ASTNode

internal fun ASTNode.isTopLevel() = parent != null && parent?.parent == null
