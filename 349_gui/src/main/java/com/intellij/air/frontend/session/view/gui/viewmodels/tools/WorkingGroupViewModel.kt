/*
 * Gives one source its view of a shared working group: the group state and expansion come from a
 * WorkingGroupState, and the source adds whether it shows the header.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WorkingGroupViewModel(
    private val groupState: WorkingGroupState,
    val showsHeader: StateFlow<Boolean>,
) {
    val state: StateFlow<ThreadGuiWorkingGroup> = groupState.state
    val expansion: GroupExpansionState = groupState.expansion

    /**
     * Builds a standalone group with no bound sources, so its state follows the given flow and the
     * header is always shown.
     */
    constructor(state: StateFlow<ThreadGuiWorkingGroup>, scope: CoroutineScope) : this(
        WorkingGroupState(requireNotNull(state.value), state, scope),
        MutableStateFlow(true),
    )
}
