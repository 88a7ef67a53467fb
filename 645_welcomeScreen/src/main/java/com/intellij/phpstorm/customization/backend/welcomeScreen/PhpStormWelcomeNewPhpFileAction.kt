/*
 * Action that creates an untitled PHP scratch file under the welcome-files root, shown only when
 * the event's project is the welcome project. update just toggles visibility. actionPerformed
 * fills a ScratchFileCreationHelper.Context and hands it, with the event's data context, to
 * ScratchFileActions.doCreateNewScratch.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.ide.actions.WelcomeFilesRootType
import com.intellij.ide.scratch.ScratchFileActions
import com.intellij.ide.scratch.ScratchFileCreationHelper
import com.intellij.ide.welcomeScreen.WelcomeUtils
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class PhpStormWelcomeNewPhpFileAction : DumbAwareAction() {

  /**
   * update only reads the event's project and runs a welcome-project check, so it is declared for
   * the background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread =
    ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.isEnabledAndVisible = project != null && WelcomeUtils.isWelcomeProject(project)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project the action does nothing.
    val project = e.project ?: return
    val context = ScratchFileCreationHelper.Context().apply {
      defaultRootType = WelcomeFilesRootType.Util.getInstance()
      filePrefix = "Untitled"
      fileExtension = "php"
      // Null when no language is registered under the id "PHP"; the check below depends on that.
      language = Language.findLanguageByID("PHP")
    }
    // Without the PHP language available, seed the file with an opening PHP tag
    if (context.language == null) {
      context.text = "<?php\n"
    }
    ScratchFileActions.doCreateNewScratch(project, context, e.dataContext)
  }
}
