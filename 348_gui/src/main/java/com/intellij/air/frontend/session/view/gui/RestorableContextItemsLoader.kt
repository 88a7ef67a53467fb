/*
 * Restores manually attached prompt context items for a project and flattens the returned map's
 * grouped values into one list.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.ui.restoreManualContextItems
import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import com.intellij.openapi.project.Project

internal class RestorableContextItemsLoader(
  private val project: Project,
) {
  /**
   * Empty groups add nothing, and the result's order follows the map's iteration order.
   */
  suspend fun load(restorableContext: AgentPromptRestorableContext): List<AgentPromptContextItem> =
    restoreManualContextItems(project, restorableContext).values.flatten()
}
