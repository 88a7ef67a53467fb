/*
 * Two anchors for the add-context chooser: the current window, or one given frame component.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.Component

sealed interface AgentPromptAddContextChooserAnchor {
  data object CurrentWindow : AgentPromptAddContextChooserAnchor

  data class ProjectFrame(val frame: Component) : AgentPromptAddContextChooserAnchor
}
