/*
 * Tab builder configuration that leaves the builder unchanged and applies no settings.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.jetbrains.rd.ui.bedsl.dsl.TabBuilder

internal object TabsControlConfig: (TabBuilder) -> Unit {
  override fun invoke(tabbedControl: TabBuilder) = Unit
}
