/*
 * Fills a vertical grid with two rows in order: the header control on top, then the tabbed control
 * below it.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTabbedControl
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder

internal class HeaderPanelBuilder(private val header: BeControl, private val tabsBeControl: BeTabbedControl) :
  (VerticalGridBuilder) -> Unit {
  override fun invoke(verticalGrid: VerticalGridBuilder) {
    verticalGrid.row(customComponentRenderer = HeaderRow(header))
    // Only this row uses Fill sizing, so the tabs take the leftover height while the header row
    // keeps its default size.
    verticalGrid.row(BeSizingType.Fill, customComponentRenderer = TabsRow(tabsBeControl))
  }
}
