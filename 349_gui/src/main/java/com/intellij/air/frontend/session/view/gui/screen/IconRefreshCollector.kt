/*
 * Flow collector that calls refresh for every emitted icon, null included, ignoring the value.
 */
package com.intellij.air.frontend.session.view.gui.screen

import javax.swing.Icon

import kotlinx.coroutines.flow.FlowCollector

private class IconRefreshCollector(private val refresh: () -> Unit) : FlowCollector<Icon?> {
  override suspend fun emit(value: Icon?) = refresh()
}
