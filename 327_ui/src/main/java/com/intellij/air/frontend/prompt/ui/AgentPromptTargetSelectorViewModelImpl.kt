/*
 * Turns the target-selection state into what the selector shows: the button text, tooltip,
 * accessible name and popup rows. The `state` flow is derived from `selection.state` through
 * `mapState`, so it changes whenever the selection model does. `onUserSelected` checks a pick
 * against the current rows before passing it back to the selection model. `onUserOpened` only
 * forwards to the existing-sessions view model.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.PromptTargetMode
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.util.text.StringUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptTargetSelectorViewModelImpl(
  private val selection: AgentPromptTargetSelectionViewModel,
  override val existingSessions: AgentPromptExistingSessionSelectorViewModel,
  kind: AgentPromptComposerKind,
  override val scope: CoroutineScope,
) : AgentPromptTargetSelectorViewModel {
  override val chrome: AgentPromptComposerChrome = kind.chrome

  override val state: StateFlow<AgentPromptTargetSelectorViewState> = mapState(selection.state) { target ->
    val selectedExistingThreadLabel = target.selectedExistingSessionTitle.takeIf {
      target.selection == AgentPromptTargetSelection.Mode(PromptTargetMode.EXISTING_THREAD)
    }
    val text = when (val selected = target.selection) {
      is AgentPromptTargetSelection.Mode -> selectedExistingThreadLabel ?: modeText(selected.mode)
      is AgentPromptTargetSelection.Extension -> target.extensions.firstOrNull { it.id == selected.id }?.title ?: modeText(PromptTargetMode.NEW_THREAD)
    }
    // The button gets the text cut to the 32-character limit, while the accessible name below
    // keeps the full text.
    val shortText = StringUtil.shortenTextWithEllipsis(text, TARGET_SHORT_TEXT_LIMIT, 0, true)
    AgentPromptTargetSelectorViewState(
      presentation = AirPromptSelectorPresentation(
        text = shortText,
        tooltipText = selectedExistingThreadLabel ?: AgentPromptBundle.message("popup.target.tooltip"),
        showsTextDuringWidthPreview = kind.offersTargetSelection,
        accessibleName = AgentPromptBundle.message("popup.target.accessible.name", text),
      ),
      rows = when {
        // When this kind offers no target selection there are no rows, so `onUserSelected` ignores
        // every pick.
        !kind.offersTargetSelection -> emptyList()
        else -> buildList {
          // Mode rows come first, in enum declaration order, and extension rows follow them.
          PromptTargetMode.entries.forEach { mode ->
            add(
              AgentPromptTargetSelectorRow(
                selection = AgentPromptTargetSelection.Mode(mode),
                title = modeText(mode),
                selected = AgentPromptTargetSelection.Mode(mode) == target.selection,
                expandsExistingSessions = mode == PromptTargetMode.EXISTING_THREAD,
              ),
            )
          }
          // Only the first extension row gets a non-null group; each later one gets null.
          target.extensions.forEachIndexed { index, option ->
            add(
              AgentPromptTargetSelectorRow(
                selection = AgentPromptTargetSelection.Extension(option.id),
                title = option.title,
                selected = AgentPromptTargetSelection.Extension(option.id) == target.selection,
                group = if (index == 0) "" else null,
              ),
            )
          }
        }
      },
    )
  }

  override fun onUserOpened() {
    existingSessions.onUserOpened()
  }

  override fun onUserSelected(selection: AgentPromptTargetSelection) {
    // A pick is forwarded only if it matches a current row that does not expand existing sessions.
    // Choosing the EXISTING_THREAD row therefore leaves the selection unchanged, and an empty row
    // list blocks every pick.
    if (state.value.rows.any { it.selection == selection && !it.expandsExistingSessions }) {
      this.selection.select(selection)
    }
  }
}

private const val TARGET_SHORT_TEXT_LIMIT: Int = 32
