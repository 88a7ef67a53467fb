/*
 * Navigates the screen for each non-null emitted value and ignores nulls; the value itself is not
 * passed to the screen.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.FlowCollector

internal class NavigationCollector(
  private val screen: ThreadGuiThreadScreen,
) : FlowCollector<String?> {
  override suspend fun emit(value: String?) {
    if (value != null) {
      screen.navigateToRequestedMessage()
    }
  }
}
