/*
 * Opens the new-project dialog with the wizard step preselected whose generator class name equals
 * LARAVEL_PROJECT_GENERATOR, and logs a warning when no step matches.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.ide.util.projectWizard.AbstractNewProjectDialog
import com.intellij.ide.util.projectWizard.ProjectSettingsStepBase
import com.jetbrains.php.actions.PhpStormNewProjectAction

class PhpStormNewLaravelProjectAction : PhpStormNewProjectAction() {
  override fun customizeDialog(dialog: AbstractNewProjectDialog) {
    // Matches on the class-name string; a step whose generator is null never matches.
    val selected = dialog.setSelectedAction {
      it is ProjectSettingsStepBase
      && it.projectGenerator?.javaClass?.name?.let { n -> n == LARAVEL_PROJECT_GENERATOR } ?: false
    }
    if (!selected) {
      LOG.warn("Failed to select $LARAVEL_PROJECT_GENERATOR")
    }
  }
}
