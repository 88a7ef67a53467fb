/*
 * Bundles what the add-context popup needs: suppliers for sources, extra groups and extra actions,
 * plus callbacks for choosing a source or quick item, for opening and for cancelling.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * The lists are passed as functions, so each is read when invoked rather than at construction.
 * Only sources and onSourceChosen lack defaults; the rest default to no-ops, empty lists or a null
 * project.
 */
@ApiStatus.Internal
class AgentPromptAddContextPopupModel(
  internal val sources: () -> List<AgentPromptManualContextSourceBridge>,
  internal val onSourceChosen: (AgentPromptManualContextSourceBridge) -> Unit,
  internal val onOpening: () -> Unit = {},
  internal val onCancelled: () -> Unit = {},
  public val extraGroups: () -> List<AgentPromptAddContextGroup> = { emptyList() },
  internal val project: Project? = null,
  internal val onQuickItemChosen: (AgentPromptManualContextSourceBridge, AgentPromptContextItem) -> Unit = { _, _ -> },
  public val extraActions: () -> List<AgentPromptAddContextAction> = { emptyList() },
)
