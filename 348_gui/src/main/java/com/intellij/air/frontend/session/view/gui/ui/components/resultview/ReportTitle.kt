/*
 * Wraps a status header with a docs icon and the given title and exposes it through
 * ComponentProvider. When actions are supplied, the header also carries an open link that calls
 * openInEditor on click.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.resultview

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.ComponentProvider
import com.intellij.air.frontend.session.view.gui.ui.components.typography.HeaderTitleText
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.thread.view.AgentSessionStatusHeader
import com.intellij.ui.components.ActionLink
import javax.swing.JComponent

class ReportTitle(title: String, actions: ReportTitleActions? = null) : ComponentProvider {
  /**
   * Assigned once in init, so getComponent returns the same header instance on every call.
   */
  private val component: AgentSessionStatusHeader

  override fun getComponent(): JComponent {
    return component
  }

  init {
    val titleComponent = HeaderTitleText(title)
    val actionPanel = if (actions != null) {
      ActionLink(ThreadGuiInterfaceBundle.message("aia.agents.result.open.link.text")) {
        actions.openInEditor()
      }
    } else
      null

    AgentSessionStatusHeader(AirThreadGUIFrontendIcons.FeatureDocs, titleComponent, actionPanel).also {
      component = it
    }
  }
}
