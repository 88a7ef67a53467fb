/*
 * Opens a Go features page for a project in an HTML editor tab. The work runs in a scope held by a
 * service, so open returns before the tab appears. Pages and assets come from
 * GoFeaturesResourceHandler, and each JavaScript query from the page is forwarded as a lesson
 * request for the project.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.codeInsight.modernizer.GoFeaturesTabOpener
import com.intellij.go.welcomeScreen.featuresTrainer.GoFeaturesWelcomeScreenApi
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import com.intellij.ui.jcef.JBCefApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoFeaturesTabOpenerImpl : GoFeaturesTabOpener {

  /**
   * Reports whether the JCEF browser is supported in this runtime.
   */
  override fun isAvailable(): Boolean {
    return JBCefApp.isSupported()
  }

  override fun open(project: Project, goVersion: String) {
    GoFeaturesTabOpenerCoroutineScopeHolder.scope.launch {
      openTab(project, goVersion)
    }
  }

  private suspend fun openTab(project: Project, goVersion: String) {
    val request = HTMLEditorProvider.Request.url("go-features://localhost/index.html")
      .withQueryHandler(object : HTMLEditorProvider.JsQueryHandler {
        // The raw JavaScript request string is passed unchanged to openLesson, and the reply is
        // always "true".
        override suspend fun query(id: Long, jsRequest: String): String {
          GoFeaturesWelcomeScreenApi.getInstance().openLesson(project.projectId(), jsRequest)
          return "true"
        }
      })
      .withResourceHandler(GoFeaturesResourceHandler(goVersion))

    // Only opening the editor switches to the EDT; the request is built on the launching
    // dispatcher.
    withContext(Dispatchers.EDT) {
      HTMLEditorProvider.openEditor(
        project,
        GoBundle.message("go.non.modal.welcome.screen.go.features.editor.tab.title", goVersion),
        request
      )
    }
  }
}
