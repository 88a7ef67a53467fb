/*
 * Reveals the file behind this link in the project view by having the opener locate it and then
 * selecting the located file there.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.prompt.api.AgentPromptContextNavigation
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FileReferenceChatLinkTarget.revealInProject(
  project: Project,
  opener: FileReferenceLinkOpener,
  context: FileReferenceChatLinkTarget.ResolutionContext,
) {
  // The callback receives the located result, and its file is what gets revealed.
  opener.locate(project, context.ref, reference, context.mapping, context.anchor) { located ->
    withContext(Dispatchers.EDT) {
      AgentPromptContextNavigation.getInstance().revealFileInProjectView(project, located.file)
    }
  }
}
