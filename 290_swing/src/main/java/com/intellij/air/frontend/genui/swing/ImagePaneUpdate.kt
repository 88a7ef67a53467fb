/*
 * Copies four string properties from a JSON node onto an ImagePane through a Swing node updater.
 * Each value is read with nodeString and the resolver. Then it goes to its own set call, and a
 * block writes it to the pane.
 */
package com.intellij.air.frontend.genui.swing

import kotlinx.serialization.json.JsonObject
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

private class ImagePaneUpdate(
    private val resolver: GenUiResolver,
    private val node: JsonObject,
) : (SwingNodeUpdater<ImagePane>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<ImagePane>) {
        with(updater) {
            set(nodeString(resolver, node, "url")) { pane.setUrl(it) }
            set(nodeString(resolver, node, "variant")) { pane.variant = it }
            set(nodeString(resolver, node, "fit").ifEmpty { "contain" }) { pane.fit = it }
            set(nodeString(resolver, node, "description")) { pane.description = it }
        }
    }

    /**
     * Short name for the holder's component, so each set block reads as a pane update.
     */
    private val SwingNodeHolder<ImagePane>.pane: ImagePane get() = component
}
