/*
 * Adds an editor action that opens the extensions dialog for the current file. The action is
 * enabled and visible only when isQuarkusBuildFile accepts that file.
 */
package com.intellij.quarkus.run.extensions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.psi.PsiFile

class QsEditExtensionsAction : AnAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // Update runs on a background thread because the build-file check resolves modules and a
    // Quarkus version.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val file = e.getData(PlatformDataKeys.PSI_FILE)
    e.presentation.isEnabledAndVisible = isQuarkusBuildFile(file)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Does nothing when the event context holds no file.
    val file = e.getData(PlatformDataKeys.PSI_FILE) ?: return
    showEditExtensionsDialog(file)
  }
}
