package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.jetbrains.rd.ui.bedsl.dsl.TabBuilder

internal object TabsBuilder : (TabBuilder) -> Unit {
  override fun invoke(tabbedControl: TabBuilder) {
    // No tabs are added here.
  }
}
