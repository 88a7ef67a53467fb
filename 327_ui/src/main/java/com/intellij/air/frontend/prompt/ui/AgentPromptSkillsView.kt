/*
 * Maps the skills view model's state into popup rows and skips rows placed at ROOT. Rows are
 * rebuilt only when the source row list is a different instance. While the state is not loaded, it
 * emits an empty list. When items is the same list as rows, it reuses the built rows. Otherwise it
 * looks up each item by identity in the cache and drops items that have no row.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentSkillPlacement
import kotlinx.coroutines.flow.StateFlow
import java.util.IdentityHashMap

/**
 * Adapts shared skill rows into add-context popup rows. Rows are cached per source row list, so
 * unchanged items keep their row instances.
 */
class AgentPromptSkillsView(
  val viewModel: AgentPromptSkillsViewModel,
) {
  private var sourceRows: List<AgentPromptSkillRow>? = null
  private var renderedRows: List<AgentPromptAddContextRow> = emptyList()
  private var rowsByItem: Map<AgentPromptSkillRow, AgentPromptAddContextRow> = emptyMap()

  val rows: StateFlow<List<AgentPromptAddContextRow>> =
    viewModel.viewState.mapState { viewState ->
      if (sourceRows !== viewState.rows) {
        sourceRows = viewState.rows
        // Keys are compared by identity, so two equal but distinct skill rows never share a popup
        // row.
        val nextRowsByItem = IdentityHashMap<AgentPromptSkillRow, AgentPromptAddContextRow>()
        renderedRows = viewState.rows
          .filter { it.presentation?.placement != AgentSkillPlacement.ROOT }
          .map { item ->
            AgentPromptAddContextItemRow(
              label = item.displayName,
              description = item.displayHint,
              icon = item.presentation?.iconKey?.let(AgentSkillIcons::icon),
              hint = item.hint,
              onChoose = { viewModel.choose(item) },
            ).also { nextRowsByItem[item] = it }
          }
        rowsByItem = nextRowsByItem
      }
      when {
        !viewState.loaded -> emptyList()
        viewState.items === viewState.rows -> renderedRows
        else -> viewState.items.mapNotNull(rowsByItem::get)
      }
    }
}
