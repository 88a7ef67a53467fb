/*
 * Wraps a resolved database object candidate as a prompt chip target, showing the object's name
 * and icon.
 */
package com.intellij.air.database.completion

import com.intellij.air.database.DatabaseAirExtensionsBundle
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.database.air.facade.DatabaseObjectCandidate
import com.intellij.ui.components.JBLabel

internal class DatabaseObjectTokenChipTarget(
  private val candidate: DatabaseObjectCandidate,
) : AgentPromptTokenChipTarget {
  /**
   * The tooltip is a lambda, so each call builds a new label with the object name and data source
   * only when it is requested.
   */
  override val presentation: AgentPromptTokenChipPresentation =
    AgentPromptTokenChipPresentation(
      text = candidate.name,
      icon = candidate.icon,
      tooltipComponent = {
        JBLabel(
          DatabaseAirExtensionsBundle.message(
            "db.object.attachment.tooltip",
            candidate.name,
            candidate.dataSourceName,
          ),
        )
      },
    )
}
