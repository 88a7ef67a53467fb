/*
 * Calls refresh on every emission of the icon flow and ignores the icon; collect suspends until
 * that flow completes.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.preferences.selectors.model.SessionPromptModelIconModel

private class AuthenticationIconFlow(
  private val icons: SessionPromptModelIconModel,
  private val refresh: () -> Unit,
) {
  suspend fun collect() = icons.icon.collect(IconRefreshCollector(refresh))
}
