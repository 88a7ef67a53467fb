/*
 * Welcome-screen feature that opens one scratch file named sandbox.http and reuses it across
 * clicks. onClick first looks for an existing scratch and refreshes it if one is found. Otherwise
 * it creates the scratch, seeded by getScratchText or FALLBACK_TEXT. It then opens whichever file
 * it has in the editor with focus.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.scratch.ScratchFileCreationHelper
import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.nonModalWelcomeScreen.backend.WelcomeScreenFeatureBackend

internal class PhpStormWelcomeScreenHttpClientFeatureBackend : WelcomeScreenFeatureBackend() {

  override val featureKey: String
    get() = "http.client.scratch"

  override fun onClick(project: Project) {
    val fileName = "sandbox.http"
    val scratchService = ScratchRootType.getInstance()

    // A failing lookup counts as not found, except that rethrowControlFlowException lets
    // control-flow exceptions propagate.
    var httpFile = try {
      scratchService.findFile(project, fileName, ScratchFileService.Option.existing_only)
    } catch (e: Exception) {
      rethrowControlFlowException(e)
      null
    }

    if (httpFile != null) {
      // Synchronous, non-recursive refresh, so changes made on disk are picked up before the file
      // is opened.
      httpFile.refresh(false, false)
    }
    else {
      val scratchText = getScratchText(project) ?: FALLBACK_TEXT
      httpFile = scratchService.createScratchFile(project, fileName, null, scratchText, ScratchFileService.Option.create_if_missing)
    }

    // Creation can still return null; in that case nothing is opened.
    if (httpFile != null) {
      FileEditorManager.getInstance(project).openFile(httpFile, true)
    }
  }

  /**
   * Asks the scratch-creation helper registered for the HTTP Request language to fill the initial
   * text. Returns null when the language or the helper is absent; otherwise returns whatever text
   * the helper left in the context, which may itself be null.
   */
  private fun getScratchText(project: Project): String? {
    val language = Language.findLanguageByID(LANG_ID) ?: return null
    val helper = ScratchFileCreationHelper.EXTENSION.forLanguage(language) ?: return null
    val context = ScratchFileCreationHelper.Context()
    context.language = language
    helper.prepareText(project, context, DataContext.EMPTY_CONTEXT)
    return context.text
  }
}
