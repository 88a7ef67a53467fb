/*
 * Contract for view models that publish their block state as a read-only flow.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import kotlinx.coroutines.flow.StateFlow

internal interface BlockModelStateProvider<out State : BlockModelState> {
  val state: StateFlow<State>
}
