/*
 * Turns a markdown code fence into a CSV preview grid by wrapping a CsvCodeFenceComponent in the
 * shared database fence panel.
 */
package com.intellij.air.database.codeFence

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.openapi.components.service
import javax.swing.JComponent

internal class CsvCodeFenceRenderer(
  private val databaseFacade: DatabaseFacade = service(),
) : AgentSessionMarkdownCodeFenceRenderer {
  override fun render(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? {
    // Null is returned, and no grid is built, unless the fence is complete and closed, tagged as
    // CSV, and the renderer is enabled.
    if (!context.isComplete ||
        !context.isClosed ||
        !isCsvInfoString(context.infoString) ||
        !isCsvCodeFenceRendererEnabled()
    ) {
      return null
    }

    return createDatabaseCodeFencePanel(CsvCodeFenceComponent(context.project, context.source, databaseFacade))
  }
}
