/*
 * Persists four agent runtime-policy flags as nullable fields and publishes them as a StateFlow
 * snapshot in which unset fields take their defaults. Every change goes through
 * updateStateAndEmit, and the setters, loading and both legacy paths all pass the state through
 * normalized. On initialization, a legacy migration is started in the injected coroutine scope.
 * Its values only fill fields that are still unset, and callers can suspend until it finishes.
 */
package com.intellij.air.backend.settings

import com.intellij.air.backend.settings.api.AgentRuntimePolicySnapshot
import com.intellij.air.backend.settings.api.AgentRuntimePolicyState
import com.intellij.air.settings.AgentHostSettingsDto
import com.intellij.air.settings.AgentHostSettingsLegacyDto
import com.intellij.air.settings.AgentRuntimePolicyDto
import com.intellij.air.settings.HostSettingsGroup
import com.intellij.air.settings.LegacyHostSettings
import com.intellij.air.settings.LegacyHostSettingsGroup
import com.intellij.air.settings.LegacySettingsMigration
import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.settings.nonDefaultBooleanValue
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

@State(name = "AgentRuntimePolicy", storages = [Storage("airAgentRuntimePolicy.xml")])
class AgentRuntimePolicyStateImpl(
    private val coroutineScope: CoroutineScope,
) : ObservablePersistentStateComponent<AgentRuntimePolicyStateImpl.SettingsState>(SettingsState()),
    AgentRuntimePolicyState {
    private val migration = LegacySettingsMigration<LegacyHostSettings>(LegacyHostSettingsGroup(HostSettingsGroup.RUNTIME_POLICY))

    /**
     * Null means unset and resolves to the default here, so an empty SettingsState yields true,
     * true, true, false.
     */
    val settings: StateFlow<AgentRuntimePolicySnapshot> = stateFlow.mapState { state ->
        AgentRuntimePolicySnapshot(
            agentAutoUpdateEnabled = state.agentAutoUpdateEnabled ?: true,
            preventSystemSleepWhileWorking = state.preventSystemSleepWhileWorking ?: true,
            openAgentEditorInIde = state.openAgentEditorInIde ?: true,
            terminalIdeSkillsEnabled = state.terminalIdeSkillsEnabled ?: false,
        )
    }

    /**
     * Exposes the raw nullable state, letting callers tell an unset flag apart from one explicitly
     * set to its default.
     */
    val storedValues: StateFlow<SettingsState>
        get() = stateFlow

    /**
     * Loaded files go through the same normalization as setter updates, so persisted and in-memory
     * states compare alike.
     */
    override fun normalizeLoadedState(state: SettingsState): SettingsState = state.normalized()

    /**
     * Until this returns, settings may not yet reflect values brought in by the migration.
     */
    override suspend fun awaitMigrated() {
        migration.awaitMigrated()
    }

    override fun initializeComponent() {
        // Legacy values are merged through withLegacyValues, which only fills null fields, so
        // flags the user already set are kept.
        migration.start(coroutineScope) { legacy ->
            updateStateAndEmit { current -> current.withLegacyValues(legacy) }
        }
    }

    fun addTo(value: AgentHostSettingsDto): AgentHostSettingsDto {
        // Reading the value once makes all four DTO fields come from a single snapshot, even if
        // the state changes mid-copy.
        val settings = settings.value
        return value.copy(
            agentRuntimePolicy = AgentRuntimePolicyDto(
                agentAutoUpdateEnabled = settings.agentAutoUpdateEnabled,
                preventSystemSleepWhileWorking = settings.preventSystemSleepWhileWorking,
                openAgentEditorInIde = settings.openAgentEditorInIde,
                terminalIdeSkillsEnabled = settings.terminalIdeSkillsEnabled,
            ),
        )
    }

    /**
     * The seeded flag stored in the state makes this take effect at most once per stored state.
     */
    fun seedLegacy(legacy: AgentHostSettingsLegacyDto) {
        updateStateAndEmit { it.seededWith(legacy) }
    }

    override fun setAgentAutoUpdateEnabled(enabled: Boolean) {
        // Normalizing after each set keeps every flag compared against the same default the
        // snapshot uses.
        updateStateAndEmit { it.copy(agentAutoUpdateEnabled = enabled).normalized() }
    }

    override fun setPreventSystemSleepWhileWorking(enabled: Boolean) {
        updateStateAndEmit { it.copy(preventSystemSleepWhileWorking = enabled).normalized() }
    }

    override fun setOpenAgentEditorInIde(enabled: Boolean) {
        updateStateAndEmit { it.copy(openAgentEditorInIde = enabled).normalized() }
    }

    override fun setTerminalIdeSkillsEnabled(enabled: Boolean) {
        updateStateAndEmit { it.copy(terminalIdeSkillsEnabled = enabled).normalized() }
    }

    @Serializable
    data class SettingsState(
        val agentAutoUpdateEnabled: Boolean? = null,
        val preventSystemSleepWhileWorking: Boolean? = null,
        val openAgentEditorInIde: Boolean? = null,
        val terminalIdeSkillsEnabled: Boolean? = null,
        val seeded: Boolean? = null,
    ) {
        // Legacy values fill unset fields only once; afterwards the state is marked as seeded.
        internal fun seededWith(legacy: AgentHostSettingsLegacyDto): SettingsState =
            if (seeded == true) {
                // Once seeded, later legacy values are ignored, even for fields that are still
                // null.
                this
            } else {
                // Only auto-update and sleep prevention come from the legacy DTO; the other two
                // flags are left as they are.
                copy(
                    agentAutoUpdateEnabled = agentAutoUpdateEnabled ?: legacy.agentAutoUpdateEnabled,
                    preventSystemSleepWhileWorking = preventSystemSleepWhileWorking ?: legacy.preventSystemSleepWhileWorking,
                    seeded = true,
                ).normalized()
            }

        /**
         * Unlike seededWith, this sets no marker and may run repeatedly. For example, a stored
         * auto-update of false stays false even when legacy holds true.
         */
        internal fun withLegacyValues(legacy: LegacyHostSettings): SettingsState = copy(
            agentAutoUpdateEnabled = agentAutoUpdateEnabled ?: legacy.agentAutoUpdateEnabled,
            preventSystemSleepWhileWorking = preventSystemSleepWhileWorking ?: legacy.preventSystemSleepWhileWorking,
        ).normalized()

        /**
         * These defaults must match the fallbacks in the settings mapping above, or normalization
         * and the snapshot would disagree.
         */
        internal fun normalized(): SettingsState = copy(
            agentAutoUpdateEnabled = agentAutoUpdateEnabled.nonDefaultBooleanValue(defaultValue = true),
            preventSystemSleepWhileWorking = preventSystemSleepWhileWorking.nonDefaultBooleanValue(defaultValue = true),
            openAgentEditorInIde = openAgentEditorInIde.nonDefaultBooleanValue(defaultValue = true),
            terminalIdeSkillsEnabled = terminalIdeSkillsEnabled.nonDefaultBooleanValue(defaultValue = false),
        )
    }
}
