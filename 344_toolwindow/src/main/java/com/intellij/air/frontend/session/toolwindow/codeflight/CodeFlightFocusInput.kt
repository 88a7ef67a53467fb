/*
 * Calls the view model's releaseAll whenever the component this listener is attached to loses
 * focus.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

private class CodeFlightFocusInput(private val viewModel: CodeFlightViewModel) : FocusAdapter() {
  override fun focusLost(e: FocusEvent) = viewModel.releaseAll()
}
