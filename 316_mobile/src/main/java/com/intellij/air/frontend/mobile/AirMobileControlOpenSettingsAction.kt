/*
 * Opens the settings dialog straight at the Mobile Control page, found by its configurable id.
 * Visibility repeats the provider's listing check, so the action never points at a page that was
 * not registered. Update runs on a background thread and reads only the event place and the
 * product mode.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileControlPage
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.ide.productMode.IdeProductMode

/**
 * Opens the Mobile Control settings page directly.
 *
 * Shown only where the page is actually listed ([airMobileControlListedPage]).
 */
internal class AirMobileControlOpenSettingsAction(
  private val productMode: IdeProductMode = IdeProductMode.getInstance(),
) : DumbAwareAction() {

  /**
   * BGT keeps update off the EDT, which is fine because update touches no UI state.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * The action is hidden when invoked from the GoToAction place, and also wherever the page
   * placement is Absent.
   */
  override fun update(e: AnActionEvent) {
    // Never offered in Find Action.
    e.presentation.isEnabledAndVisible = e.place != "GoToAction" &&
                                         airMobileControlListedPage(productMode) != AirMobileControlPage.Absent
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The id string must equal the page's configurable id. The null filter opens the page with no
    // search text preselected.
    ShowSettingsUtilImpl.showSettingsDialog(e.project, "com.intellij.air.settings.mobileControl", null)
  }
}
