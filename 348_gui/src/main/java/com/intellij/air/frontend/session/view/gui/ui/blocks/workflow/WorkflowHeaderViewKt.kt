/*
 * Builds and refreshes workflow headers inside a CollapsibleBlockPanel.
 * createRunningWorkflowStatusComponent makes a new WorkflowHeaderView and a panel and fills them
 * with a running, Run-type state. It does this through updateWorkflowHeader, the shared step that
 * pushes a state through the header view and installs the returned leading label, the header
 * itself and an accessible name. By default that name is the state's accessible text.
 */
@file:JvmName("WorkflowHeaderViewKt")

package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowHeaderState
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.util.NlsContexts
import javax.swing.JComponent

/**
 * Collapsible panel showing a running workflow status row.
 */
fun createRunningWorkflowStatusComponent(
  text: @NlsContexts.Label String,
  accessibleName: @NlsContexts.Label String,
): JComponent {
  val headerView = WorkflowHeaderView()
  return CollapsibleBlockPanel().apply {
    updateWorkflowHeader(
      headerView,
      WorkflowHeaderState(
        text = text,
        toolType = ThreadGuiToolType.Run,
        isRunning = true,
      ),
      accessibleName = accessibleName,
    )
    // The panel gets the same accessible name as its header, so both the panel and the header row
    // announce it.
    accessibleContext.accessibleName = accessibleName
  }
}

/**
 * Applies the header state to the panel's leading icon, header content and accessible name.
 */
fun CollapsibleBlockPanel.updateWorkflowHeader(
  headerView: WorkflowHeaderView,
  state: WorkflowHeaderState,
  accessibleName: @NlsContexts.Label String = state.accessibleText,
) {
  setLeadingVisualOffset(-1, -1)
  // update runs before the label is installed, so the icon is already set; a null result leaves no
  // leading component.
  setLeading(headerView.update(state))
  setHeaderContent(headerView)
  // The caller can override this name; by default it is the state's accessibleText.
  setHeaderAccessibleName(accessibleName)
}
