/*
 * An editor inlay renderer that exposes its chip plate for geometry and receives each resolved hit
 * with an optional open gesture.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.openapi.editor.EditorCustomElementRenderer

interface AgentPromptInlineChipRenderer : EditorCustomElementRenderer {
  val plate: AgentPromptInlineChipPlate

  fun handleHit(hit: AgentPromptInlineChipHit, gesture: AirOpenGesture?)
}
