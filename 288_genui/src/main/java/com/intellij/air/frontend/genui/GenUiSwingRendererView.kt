/*
 * A Swing component that renders JSON messages for a view id and returns errors as a list; it also
 * takes host data, can be cleared and can produce a screenshot.
 */
package com.intellij.air.frontend.genui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import java.awt.Dimension
import javax.swing.JComponent

@ApiStatus.Internal
public interface GenUiSwingRendererView {
  public val component: JComponent
  public val dataModel: JsonObject
  public val viewportSize: Dimension

  public fun render(viewId: String, messages: JsonArray): List<GenUiSwingError>

  public fun updateHostData(data: JsonObject)

  public fun clear()

  public fun screenshot(): GenUiSwingScreenshot?
}
