/*
 * Declares a disposable renderer that exposes a header component, a main component and a state
 * flow, and switches which view it shows through select.
 */
package com.intellij.air.frontend.openui

import com.intellij.openapi.Disposable

import javax.swing.JComponent

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/**
 * Frontend renderer for one session-owned Open UI selection.
 */
@ApiStatus.Internal
interface AgentSessionOpenUiRenderer : Disposable {
  val header: JComponent
  val component: JComponent
  val state: StateFlow<AgentSessionOpenUiRendererState>

  fun select(viewId: String?)

  fun requestFocus()
}
