/*
 * Holds a prompt selector state in a state flow and changes it only through copies made inside
 * update, so collectors of value see each new state as a whole. Item selection and toggle
 * switching are the two changes it handles.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorHandler
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AirUniversalSelectorSandboxState(initialState: AirPromptUniversalSelectorState) : AirPromptUniversalSelectorHandler {
  private val mutableValue = MutableStateFlow(initialState)
  val value: StateFlow<AirPromptUniversalSelectorState> = mutableValue.asStateFlow()

  override fun selectItem(groupId: String, itemId: String) {
    // The primary group and every listed group go through the same id match, so the item is
    // selected in whichever group has groupId; an unknown groupId leaves the state equal to
    // before.
    mutableValue.update { state ->
      state.copy(
        primaryGroup = state.primaryGroup.selectGroupItem(groupId, itemId),
        groups = state.groups.map { group -> group.selectGroupItem(groupId, itemId) },
      )
    }
  }

  override fun setToggleSelected(id: String, selected: Boolean) {
    mutableValue.update { state ->
      state.copy(
        toggles = state.toggles.map { toggle ->
          if (toggle.id == id) toggle.copy(isSelected = selected) else toggle
        },
      )
    }
  }

  private fun AirPromptUniversalSelectorGroup.selectGroupItem(groupId: String, itemId: String): AirPromptUniversalSelectorGroup {
    return if (id == groupId) copy(selectedItemId = itemId) else this
  }
}
