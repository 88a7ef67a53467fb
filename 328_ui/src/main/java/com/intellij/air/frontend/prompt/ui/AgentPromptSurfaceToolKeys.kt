/*
 * Holds the data keys for publishing and reading a prompt surface's tool options, their
 * presentations and its actions through the data context.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataKey

internal object AgentPromptSurfaceToolKeys {
  val OPTIONS: DataKey<Map<String, AgentPromptToolOption>> = DataKey.create("Air.Prompt.ToolOptions")
  val PRESENTATIONS: DataKey<Map<String, AgentPromptToolOptionPresentation>> = DataKey.create("Air.Prompt.ToolOptions.Presentations")
  val ACTIONS: DataKey<List<AnAction>> = DataKey.create("Air.Prompt.SurfaceTools.Actions")
}
