package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.go.welcomeScreen.featuresTrainer.Go126FeaturesWelcomeScreenApi
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

/**
 * Handles JavaScript queries from the Go 1.26 features page by opening the requested lesson.
 */
class Go126FeaturesJsQueryHandler(
  private val project: Project
) : HTMLEditorProvider.JsQueryHandler {
  /**
   * The whole request string is taken as the lesson ID without checks, and the reply is always
   * "true" whatever openLesson does.
   */
  override suspend fun query(id: Long, request: String): String? {
    Go126FeaturesWelcomeRightTabBannerProvider.LOG.debug("JS query received: id=$id, request=$request")

    // request is just the lesson ID as a plain string
    val lessonId = request
    val projectId = project.projectId()

    Go126FeaturesWelcomeScreenApi.getInstance().openLesson(
      projectId,
      lessonId
    )

    return "true"
  }
}
