/*
 * Contract for the Swing text component of an authentication option: accessible strings, updates
 * to text and enabled state, and link hit-testing for mouse events.
 */
package com.intellij.air.frontend.prompt.api

import java.awt.event.MouseEvent
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentAuthenticationOptionText {
  val component: JComponent

  val accessibleTitle: String

  val accessibleDescription: String?

  fun update(title: String, description: String?)

  fun setEnabled(enabled: Boolean)

  fun firstLineCenterY(): Int?

  fun isLinkAt(event: MouseEvent): Boolean
}
