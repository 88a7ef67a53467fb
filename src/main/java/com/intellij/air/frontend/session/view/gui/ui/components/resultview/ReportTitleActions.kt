/*
 * Callback that the report header calls when its open link is clicked.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.resultview

interface ReportTitleActions {
  fun openInEditor(): Unit
}
