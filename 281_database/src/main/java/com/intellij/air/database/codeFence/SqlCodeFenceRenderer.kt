/*
 * Supplies a markdown code fence renderer that builds an SQL editor component for SQL-tagged
 * fences while the feature is enabled, and returns null otherwise.
 */
package com.intellij.air.database.codeFence

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import javax.swing.JComponent

internal class SqlCodeFenceRenderer(
  private val databaseFacade: DatabaseFacade = ApplicationManager.getApplication().service(),
) : AgentSessionMarkdownCodeFenceRenderer {
  override fun render(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? {
    // A fence tagged as SQL still gets null while the renderer is disabled.
    val isSqlRenderer = isSqlInfoString(context.infoString) && isSqlCodeFenceRendererEnabled()
    return if (!isSqlRenderer) {
      null
    } else {
      context.createSqlCodeFence(databaseFacade)
    }
  }
}
