/*
 * Wraps whichever preferences view model the host currently reports as ready, so callers keep one
 * stable object while that child is swapped. Each exposed state flow follows the matching flow of
 * the latest child and falls back to a fixed default whenever the host is not ready. Command and
 * query methods instead look up the child at call time through current(), which also enforces an
 * optional expected new-session selection. Most commands fall back to a no-op, null, false or the
 * given default when there is no child. sessionPreferences and sendPrompt throw instead.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelectorState
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

/**
 * When expectedNewSessionSelectionId is null or holds null, any ready child is accepted by
 * current(); the flows below never consult it.
 */
internal class AirSessionPreferencesViewModelImpl(
    private val host: AirSessionPreferencesHostViewModel,
    scope: CoroutineScope,
    private val expectedNewSessionSelectionId: StateFlow<String?>? = null,
) : AirSessionPreferencesViewModel {
    /**
     * Every non-Ready host state maps to null, so all child-following flows reset to their
     * defaults until a ready view model appears; shared eagerly so the value is tracked from
     * construction, not from first collection.
     */
    private val childState: StateFlow<AirSessionPreferencesViewModel?> = host.preferencesState
        .map { (it as? AirSessionPreferencesState.Ready)?.viewModel }
        .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * The initial value here is also what collectors see after the host leaves the Ready state,
     * not only before the first child.
     */
    override val modelState: StateFlow<AirPromptModelViewState> =
        childFlow(scope, AirPromptModelViewState(null, emptyList(), null)) { it.modelState }

    override val reasoningState: StateFlow<AirPromptReasoningViewState> =
        childFlow(scope, AirPromptReasoningViewState(null, emptyList(), null)) { it.reasoningState }

    override val configControlsState: StateFlow<AirPromptConfigControlsViewState> =
        childFlow(scope, AirPromptConfigControlsViewState(emptyList(), emptyList())) { it.configControlsState }

    override val launchScopeState: StateFlow<AirPromptLaunchScopeViewState> =
        childFlow(scope, AirPromptLaunchScopeViewState.EMPTY) { it.launchScopeState }

    override val permissionModeState: StateFlow<AirPromptPermissionModeViewState> =
        childFlow(scope, AirPromptPermissionModeViewState(emptyList(), null)) { it.permissionModeState }

    override val goalState: StateFlow<AirPromptCommandActionState?> =
        childFlow(scope, null) { it.goalState }

    override val accessModeState: StateFlow<AirPromptAccessModeSelectorState> =
        childFlow(scope, emptyAccessModeState()) { it.accessModeState }

    override val activePrefixPromptCommandState: StateFlow<AgentPromptCommandCompletionEntry?> =
        childFlow(scope, null) { it.activePrefixPromptCommandState }

    override val preferenceUpdatesState: StateFlow<List<ThreadGuiPromptPreferenceUpdate>> =
        childFlow(scope, emptyList()) { it.preferenceUpdatesState }

    override val settingsState: StateFlow<ThreadGuiSessionSettingsState> =
        childFlow(scope, ThreadGuiSessionSettingsState.Loading) { it.settingsState }

    /**
     * With no child this reports false, so callers that wait for idle keep waiting rather than
     * treating an absent child as idle.
     */
    override val promptMutationsIdleState: StateFlow<Boolean> =
        childFlow(scope, false) { it.promptMutationsIdleState }

    /**
     * Resets to 0 whenever the child disappears, so a version observed from one child cannot be
     * compared with one from the next.
     */
    override val promptMutationVersionState: StateFlow<Long> =
        childFlow(scope, 0L) { it.promptMutationVersionState }

    override val lastAcceptedPromptRequestState: StateFlow<ThreadGuiSendPromptRequest?> =
        childFlow(scope, null) { it.lastAcceptedPromptRequestState }

    override val configurableProvidersState: StateFlow<AirConfigurableLlmProviders?> =
        childFlow(scope, null) { it.configurableProvidersState }

    override val agentAuthIdentityState: StateFlow<AirAgentAuthIdentity?> =
        childFlow(scope, null) { it.agentAuthIdentityState }

    override val llmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState> =
        childFlow(scope, ThreadGuiLlmProxyAccessState.Ready) { it.llmProxyAccessState }

    /**
     * transformLatest cancels collection of the previous child's messages as soon as the child
     * changes, so only the latest child's messages are forwarded, and none are emitted while there
     * is no child.
     */
    override val uiMessages: Flow<AirSessionPreferencesUiMessage> =
        childState.transformLatest { child ->
            emitAll(child?.uiMessages ?: emptyFlow())
        }

    /**
     * Same switching as uiMessages: picks made on a replaced child stop arriving once the
     * replacement is observed.
     */
    override val userPicks: Flow<AgentSessionPreferences> =
        childState.transformLatest { child ->
            emitAll(child?.userPicks ?: emptyFlow())
        }

    /**
     * Throws IllegalStateException when current() yields nothing, so callers must only ask once a
     * matching ready child exists.
     */
    override fun sessionPreferences(): AgentSessionPreferences = current()?.sessionPreferences()
        ?: error("Session preferences are not ready")

    /**
     * With no child the base profile is returned unchanged rather than failing.
     */
    override fun launchProfile(base: AgentPromptLaunchProfile): AgentPromptLaunchProfile =
        current()?.launchProfile(base) ?: base

    override fun implicitLaunchDefaults(): AgentSessionPreferences =
        current()?.implicitLaunchDefaults() ?: AgentSessionPreferences()

    override fun currentAgentModeKind(): AgentModeKind? = current()?.currentAgentModeKind()

    override fun planModeSelection(): Boolean? = current()?.planModeSelection()

    override fun state(key: AirPromptCommandActionKey): AirPromptCommandActionState? =
        current()?.state(key)

    /**
     * Returns false both when the child reports failure and when there is no child to perform the
     * action.
     */
    override suspend fun perform(key: AirPromptCommandActionKey): Boolean =
        current()?.perform(key) ?: false

    /**
     * Like the other selection setters below, the call is silently dropped when there is no
     * current child.
     */
    override fun selectModel(modelId: String) {
        current()?.selectModel(modelId)
    }

    override fun selectReasoning(reasoningId: String) {
        current()?.selectReasoning(reasoningId)
    }

    override fun selectPlanReasoningEffort(effort: AgentPromptReasoningEffort?) {
        current()?.selectPlanReasoningEffort(effort)
    }

    override fun setConfigControlSelected(controlId: String, selected: Boolean) {
        current()?.setConfigControlSelected(controlId, selected)
    }

    override fun selectConfigControlValue(controlId: String, valueId: String) {
        current()?.selectConfigControlValue(controlId, valueId)
    }

    override fun selectEnvironmentConfig(valueId: String) {
        current()?.selectEnvironmentConfig(valueId)
    }

    override fun selectAgentOption(valueId: String) {
        current()?.selectAgentOption(valueId)
    }

    override fun selectPermissionMode(modeId: String) {
        current()?.selectPermissionMode(modeId)
    }

    override fun togglePrefixPromptCommand(sourceKey: String) {
        current()?.togglePrefixPromptCommand(sourceKey)
    }

    override fun clearPrefixPromptCommand() {
        current()?.clearPrefixPromptCommand()
    }

    override fun disablePrefixPromptCommand(sourceKey: String): Boolean =
        current()?.disablePrefixPromptCommand(sourceKey) ?: false

    /**
     * With no current child nothing runs, and onRejected is not invoked either, so the caller gets
     * no rejection signal.
     */
    override fun applyPromptOption(
        selection: ThreadGuiPromptPreferenceUpdate,
        rollbackSelectionOnFailure: Boolean,
        onRejected: suspend () -> Unit,
    ) {
        current()?.applyPromptOption(selection, rollbackSelectionOnFailure, onRejected)
    }

    override suspend fun applyPromptPreference(selection: ThreadGuiPromptPreferenceUpdate): Boolean =
        current()?.applyPromptPreference(selection) ?: false

    /**
     * Absence of a child surfaces as a CancellationException, which coroutine callers treat as
     * cancellation rather than as an ordinary failure.
     */
    override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult =
        (current() ?: throw CancellationException("Session preferences are not ready")).sendPrompt(request)

    // While a new-session selection is expected, only the view model of that selection counts as current.
    private fun current(): AirSessionPreferencesViewModel? {
        // Reads the host's state directly at call time rather than through childState, so it sees
        // the ready child even before childState has caught up.
        val state = host.preferencesState.value as? AirSessionPreferencesState.Ready ?: return null
        val expectedSelectionId = expectedNewSessionSelectionId?.value
        if (expectedSelectionId != null) {
            // For example, with an expected id of "a", a ready key whose NewSession selectionId is
            // "b" yields null, and so does any project context that is not NewSession.
            val projectContext = state.key.projectContext as? AirSessionPreferencesProjectContext.NewSession ?: return null
            if (projectContext.selectionId != expectedSelectionId) return null
        }
        return state.viewModel
    }

    // Follows the given state of the current child, falling back to [initial] while there is none.
    private fun <T> childFlow(
        scope: CoroutineScope,
        initial: T,
        state: (AirSessionPreferencesViewModel) -> StateFlow<T>?,
    ): StateFlow<T> = childState.transformLatest { child ->
        emitAll(child?.let(state) ?: flowOf(initial))
    }.stateIn(scope, SharingStarted.Eagerly, initial)
}
