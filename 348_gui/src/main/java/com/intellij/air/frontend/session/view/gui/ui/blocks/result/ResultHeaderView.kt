/*
 * Wraps a single header component centred in a border layout; the constructor is private, so
 * instances come only from the report and done factories.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.resultview.DoneTitle
import com.intellij.air.frontend.session.view.gui.ui.components.resultview.ReportTitle
import com.intellij.air.frontend.session.view.gui.ui.components.resultview.ReportTitleActions

import java.awt.BorderLayout
import java.awt.Component

class ResultHeaderView private constructor(component: Component) : OpaquePanel(BorderLayout()) {
  init {
    add(component, BorderLayout.CENTER)
  }

  companion object {
    /**
     * Adds the component exposed by ReportTitle, not the ReportTitle itself.
     */
    fun report(title: String, actions: ReportTitleActions) =
      ResultHeaderView(ReportTitle(title, actions).component)

    /**
     * DoneTitle is added directly as the component.
     */
    fun done(isReverted: Boolean) =
      ResultHeaderView(DoneTitle(isReverted = isReverted))
  }
}
