/*
 * Binds the lane view's child to each preferences state that a flow emits, so every new state
 * rebinds it.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState

import kotlinx.coroutines.flow.FlowCollector

private class BindChildCollector(
  private val view: AirSessionPreferencesLaneView,
) : FlowCollector<AirSessionPreferencesState> {
  override suspend fun emit(value: AirSessionPreferencesState) {
    view.bindChild(value)
  }
}
