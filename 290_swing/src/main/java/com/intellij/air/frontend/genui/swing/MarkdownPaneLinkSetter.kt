/*
 * Installs a link handler on the holder's MarkdownPane. The value must be a GenUiSwingRenderer and
 * the component a MarkdownPane, or the casts throw.
 */
package com.intellij.air.frontend.genui.swing

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class MarkdownPaneLinkSetter : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    val component = holder.component
    // The lambda keeps this renderer, so its listener and dataModel are read at click time; a url
    // u is sent as the object {url: u}.
    val renderer = value as GenUiSwingRenderer
    (component as MarkdownPane)
      .onLink = { url: String ->
        // Clicked links are forwarded to the listener as an "openUrl" function call
        renderer.listener.functionCall(
          "openUrl",
          buildJsonObject { put("url", url) },
          renderer.dataModel,
        )
      }
  }
}
