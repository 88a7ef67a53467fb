/*
 * Builds the header row for a report result: a title text plus an open link, passed with a fixed
 * docs icon to the shared status-header factory; only the resulting component is exposed.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.thread.view.AgentSessionViewComponents
import com.intellij.ui.components.ActionLink

import javax.swing.JComponent

internal class ReportTitle(title: String, onOpenInEditor: () -> Unit) {
  val component: JComponent

  init {
    val titleComponent = HeaderTitleText(title)
    // The link forwards clicks to the supplied callback without arguments, so the caller must
    // capture whatever it needs to open.
    val actionPanel = ActionLink(ThreadGuiBundle.message("aia.agents.result.open.link.text")) { onOpenInEditor() }

    component = AgentSessionViewComponents.getInstance().createStatusHeader(AirThreadGUIFrontendIcons.FeatureDocs, titleComponent, actionPanel)
  }
}
