/*
 * Builds the open-in-editor action with its localized label, running the given callback when
 * triggered.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon

fun createOpenInEditorAction(openAction: () -> Unit): ActionWithIcon {
  return ActionWithIcon(ThreadGuiInterfaceBundle.message("aia.agents.result.open.link.text"), openAction)
}
