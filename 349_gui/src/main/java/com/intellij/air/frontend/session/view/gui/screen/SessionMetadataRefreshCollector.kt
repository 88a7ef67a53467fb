/*
 * Calls refresh on every session metadata emission, null included, and discards the value, so
 * refresh receives no argument.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

import kotlinx.coroutines.flow.FlowCollector

private class SessionMetadataRefreshCollector(
  private val refresh: () -> Unit,
) : FlowCollector<ThreadGuiSessionMetadata?> {

  override suspend fun emit(value: ThreadGuiSessionMetadata?) = refresh()
}
