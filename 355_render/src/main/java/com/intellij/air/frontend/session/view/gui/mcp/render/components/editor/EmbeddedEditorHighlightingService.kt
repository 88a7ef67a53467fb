/*
 * Defines the project-level service that computes highlight ranges for text by file name,
 * suspending while it works; getInstance fetches it from the project's services.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface EmbeddedEditorHighlightingService {
  suspend fun highlight(fileName: String, text: String): List<EmbeddedEditorHighlight>

  companion object {
    fun getInstance(project: Project): EmbeddedEditorHighlightingService = project.service()
  }
}
