/*
 * Switches the inspection profile to the bundled "PhpStorm Light" profile and then opens the
 * Inspections settings page. The action first finds the profile by name in the application profile
 * manager and makes it the application root profile. It then points the project profile manager at
 * that application profile and fires a change event. If the profile is missing or any step throws,
 * the change is skipped, but the settings page still opens so the user can choose a profile by
 * hand.
 */
package com.jetbrains.php.actions

import com.intellij.codeInspection.ex.ApplicationInspectionProfileManagerBase
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.ProjectInspectionProfileManager
import com.intellij.profile.codeInspection.ui.header.InspectionToolsConfigurable

class PhpEnablePhpStormLightInspectionProfileAction : AnAction(), DumbAware {
  companion object {
    private val LOG = Logger.getInstance(PhpEnablePhpStormLightInspectionProfileAction::class.java)
    /**
     * Only appears in the warning text; the lookup itself goes by PROFILE_NAME.
     */
    private const val PROFILE_RESOURCE_PATH = "/inspectionProfiles/PhpStormLight.xml"
    private const val PROFILE_NAME = "PhpStorm Light"
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project in the event context there is nothing to configure, so the action does
    // nothing.
    val project = e.getData(CommonDataKeys.PROJECT) ?: return
    try {
      val appProfileManager = ApplicationInspectionProfileManagerBase.getInstanceBase()
      val profile = appProfileManager.getProfile(PROFILE_NAME, false)
      if (profile == null) {
        LOG.warn("Failed to find profile file: $PROFILE_RESOURCE_PATH")
        ShowSettingsUtil.getInstance().showSettingsDialog(project, InspectionToolsConfigurable::class.java)
        return
      }
      // The application root is set before the project is switched, so the project picks up the
      // same profile the application now uses.
      appProfileManager.rootProfile = profile.name
      val projectProfileManager = ProjectInspectionProfileManager.getInstance(project)
      projectProfileManager.useApplicationProfile(profile.name)
      // Listeners learn of the switch only through this event, after both managers are updated.
      projectProfileManager.fireProfileChanged()

      ShowSettingsUtil.getInstance().showSettingsDialog(project, InspectionToolsConfigurable::class.java)
    }
    catch (t: Throwable) {
      LOG.warn("Failed to enable " + PROFILE_NAME + " inspections profile", t)
      ShowSettingsUtil.getInstance().showSettingsDialog(project, InspectionToolsConfigurable::class.java)
    }
  }
}
