/*
 * Persists the agent session placement and session-list settings as a SettingsState of nullable
 * fields, where null means "use the default". Readers get the settings flow, which fills in
 * defaults to build an AgentSessionPlacementSnapshot, or storedValues for the raw fields. Setters
 * and both legacy paths update the state through updateStateAndEmit, and most of them run
 * normalized() so fields are compared with their defaults. Legacy values arrive either through
 * seedLegacy or through the migration started in initializeComponent. Both only fill fields that
 * are still null, and awaitMigrated suspends on that migration.
 */
package com.intellij.air.backend.settings

import com.intellij.air.backend.settings.api.AgentSessionPlacementSnapshot
import com.intellij.air.backend.settings.api.AgentSessionPlacementState
import com.intellij.air.settings.AgentHostSettingDefaults
import com.intellij.air.settings.AgentHostSettingsDto
import com.intellij.air.settings.AgentHostSettingsLegacyDto
import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.AgentSessionListOptions
import com.intellij.air.settings.AgentSessionPlacementDto
import com.intellij.air.settings.HostSettingsGroup
import com.intellij.air.settings.LegacyHostSettings
import com.intellij.air.settings.LegacyHostSettingsGroup
import com.intellij.air.settings.LegacySettingsMigration
import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.settings.SESSION_FILTER_MODE_DEFAULT
import com.intellij.air.settings.SESSION_GROUP_BY_DEFAULT
import com.intellij.air.settings.SESSION_INCLUDED_STATUSES_DEFAULT
import com.intellij.air.settings.SESSIONS_VISIBLE_LIMIT_DEFAULT
import com.intellij.air.settings.SessionFilterMode
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.settings.nonDefaultBooleanValue
import com.intellij.air.settings.nonDefaultValue
import com.intellij.air.settings.offeredGroupBy
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

@State(name = "AgentSessionPlacement", storages = [Storage("airSessionPlacement.xml")])
class AgentSessionPlacementStateImpl(
  private val coroutineScope: CoroutineScope,
) : ObservablePersistentStateComponent<AgentSessionPlacementStateImpl.SettingsState>(SettingsState()), AgentSessionPlacementState {
  /**
   * Bound to the session-placement host settings group. initializeComponent starts it and
   * awaitMigrated waits on it.
   */
  private val migration = LegacySettingsMigration(LegacyHostSettingsGroup(HostSettingsGroup.SESSION_PLACEMENT))
  /**
   * The effective currentProjectOnly depends on the resolved window choice, so a null stored value
   * can resolve differently once openSessionsInAgentSessionsWindow changes.
   */
  val settings: StateFlow<AgentSessionPlacementSnapshot> = stateFlow.mapState { state ->
    val openSessionsInAgentSessionsWindow = state.openSessionsInAgentSessionsWindowValue()
    AgentSessionPlacementSnapshot(
      openSessionsInAgentSessionsWindow = openSessionsInAgentSessionsWindow,
      currentProjectOnly = AgentHostSettingDefaults.currentProjectOnly(state.currentProjectOnly, openSessionsInAgentSessionsWindow),
      sessionList = state.sessionListValue(),
    )
  }

  /**
   * Puts state read from storage into the same normalized form the setters write.
   */
  override fun normalizeLoadedState(state: SettingsState): SettingsState = state.normalized()

  /**
   * Unlike settings, exposes the raw nullable fields, so callers can tell an unset value from a
   * default.
   */
  val storedValues: StateFlow<SettingsState>
    get() = stateFlow

  /**
   * Each part of the legacy DTO is applied under its own seeded flag, so repeated calls never
   * overwrite values already seeded or set.
   */
  fun seedLegacy(legacy: AgentHostSettingsLegacyDto) {
    updateStateAndEmit { it.seededWith(legacy) }
  }

  override suspend fun awaitMigrated() {
    migration.awaitMigrated()
  }

  override fun initializeComponent() {
    // The migration callback fills only null window and current-project fields. It sets no seeded
    // flag, so it can still fill fields that seeding left null.
    migration.start(coroutineScope) { legacy -> updateStateAndEmit { it.withLegacyValues(legacy) } }
  }

  /**
   * Window choice and session list are resolved with defaults, but currentProjectOnly is passed
   * raw and may be null.
   */
  fun addTo(value: AgentHostSettingsDto): AgentHostSettingsDto {
    val stored = storedValues.value
    return value.copy(
      placement = AgentSessionPlacementDto(
        openSessionsInAgentSessionsWindow = stored.openSessionsInAgentSessionsWindowValue(),
        currentProjectOnly = stored.currentProjectOnly,
        sessionList = stored.sessionListValue(),
      ),
    )
  }

  override fun setOpenSessionsInAgentSessionsWindow(enabled: Boolean) {
    // normalized() runs after the copy, so the new value is compared against the default of false.
    updateStateAndEmit { it.copy(openSessionsInAgentSessionsWindow = enabled).normalized() }
  }

  override fun setCurrentProjectOnly(enabled: Boolean) {
    updateStateAndEmit {
      // Passing null asks for the default that applies under the current window choice. The flag
      // is then stored relative to that default, not to a fixed constant.
      val currentProjectOnly = AgentHostSettingDefaults.currentProjectOnly(
        currentProjectOnly = null,
        openSessionsInAgentSessionsWindow = it.openSessionsInAgentSessionsWindowValue(),
      )
      it.copy(
        currentProjectOnly = enabled.nonDefaultBooleanValue(currentProjectOnly),
      )
    }
  }

  override fun setSessionList(choices: List<AgentSessionListChoice>) {
    // Computed before the update so the show-time seed flag is set only when the caller actually
    // wrote ShowTime.
    val writesTime = choices.any { it is AgentSessionListChoice.ShowTime }
    updateStateAndEmit {
      // The choices are applied on top of the resolved current options, and the result is written
      // back through withSessionList. Setting sessionListSeeded stops later legacy seeding from
      // replacing these filter options.
      it.withSessionList(it.sessionListValue().with(choices))
        .copy(sessionListSeeded = true)
        .let { written -> if (writesTime) written.copy(sessionShowTimeSeeded = true) else written }
    }
  }

  /**
   * Serialized to airSessionPlacement.xml. The seeded, sessionListSeeded and sessionShowTimeSeeded
   * flags record which legacy seeding steps have already run.
   */
  @Serializable
  data class SettingsState(
    @JvmField val openSessionsInAgentSessionsWindow: Boolean? = null,
    @JvmField val currentProjectOnly: Boolean? = null,
    @JvmField val seeded: Boolean? = null,
    @JvmField val sessionFilterMode: SessionFilterMode? = null,
    @JvmField val sessionIncludedStatuses: Set<SessionStatusFilter>? = null,
    @JvmField val sessionsVisibleLimit: SessionsVisibleLimit? = null,
    @JvmField val sessionGroupBy: SessionGroupBy? = null,
    @JvmField val sessionShowTime: Boolean? = null,
    @JvmField val sessionListSeeded: Boolean? = null,
    @JvmField val sessionShowTimeSeeded: Boolean? = null,
  ) {
    internal fun seededWith(legacy: AgentHostSettingsLegacyDto): SettingsState {
      return placementSeededWith(legacy)
        .sessionListSeededWith(legacy)
        .sessionShowTimeSeededWith(legacy)
    }

    private fun placementSeededWith(legacy: AgentHostSettingsLegacyDto): SettingsState {
      // After the first placement seed, later legacy DTOs are ignored for these two fields.
      if (seeded == true) return this
      return copy(
        openSessionsInAgentSessionsWindow = openSessionsInAgentSessionsWindow ?: legacy.openSessionsInAgentSessionsWindow,
        currentProjectOnly = currentProjectOnly ?: legacy.currentProjectOnly,
        seeded = true,
      ).normalized()
    }

    private fun sessionListSeededWith(legacy: AgentHostSettingsLegacyDto): SettingsState {
      // Returns without setting the flag, so a later legacy DTO that holds filter options can
      // still seed them.
      if (!legacy.holdsFilterOptions) return this
      if (sessionListSeeded == true) return this
      return copy(
        sessionFilterMode = sessionFilterMode ?: legacy.sessionFilterMode,
        sessionIncludedStatuses = sessionIncludedStatuses ?: legacy.sessionIncludedStatuses,
        sessionsVisibleLimit = sessionsVisibleLimit ?: legacy.sessionsVisibleLimit,
        sessionGroupBy = sessionGroupBy ?: legacy.sessionGroupBy,
        sessionListSeeded = true,
      ).normalized()
    }

    private fun sessionShowTimeSeededWith(legacy: AgentHostSettingsLegacyDto): SettingsState {
      // A null legacy show time leaves the flag unset, so a later DTO with a value can still seed
      // it.
      val legacyTime = legacy.sessionShowTime ?: return this
      if (sessionShowTimeSeeded == true) return this
      return copy(sessionShowTime = sessionShowTime ?: legacyTime, sessionShowTimeSeeded = true).normalized()
    }

    internal fun sessionListValue(): AgentSessionListOptions {
      // Absent fields take their defaults, and showTime falls back to true.
      return AgentSessionListOptions(
        filterMode = sessionFilterMode ?: SESSION_FILTER_MODE_DEFAULT,
        includedStatuses = sessionIncludedStatuses ?: SESSION_INCLUDED_STATUSES_DEFAULT,
        visibleLimit = sessionsVisibleLimit ?: SESSIONS_VISIBLE_LIMIT_DEFAULT,
        groupBy = sessionGroupBy ?: SESSION_GROUP_BY_DEFAULT,
        showTime = sessionShowTime ?: true,
      )
    }

    internal fun withSessionList(options: AgentSessionListOptions): SettingsState = copy(
      sessionFilterMode = options.filterMode,
      sessionIncludedStatuses = options.includedStatuses,
      sessionsVisibleLimit = options.visibleLimit,
      sessionGroupBy = options.groupBy,
      sessionShowTime = options.showTime,
    ).normalized()

    /**
     * An unset window choice means false.
     */
    internal fun openSessionsInAgentSessionsWindowValue(): Boolean = openSessionsInAgentSessionsWindow ?: false

    internal fun withLegacyValues(legacy: LegacyHostSettings): SettingsState {
      return copy(
        openSessionsInAgentSessionsWindow = openSessionsInAgentSessionsWindow ?: legacy.windowChoice,
        currentProjectOnly = currentProjectOnly ?: legacy.agentThreadsCurrentProjectOnly,
      ).normalized()
    }

    /**
     * Leaves currentProjectOnly and the three seed flags as they are. groupBy is passed through
     * offeredGroupBy before it is compared with its default.
     */
    internal fun normalized(): SettingsState {
      return copy(
        openSessionsInAgentSessionsWindow = openSessionsInAgentSessionsWindow.nonDefaultBooleanValue(false),
        sessionFilterMode = sessionFilterMode.nonDefaultValue(SESSION_FILTER_MODE_DEFAULT),
        sessionIncludedStatuses = sessionIncludedStatuses.nonDefaultValue(SESSION_INCLUDED_STATUSES_DEFAULT),
        sessionsVisibleLimit = sessionsVisibleLimit.nonDefaultValue(SESSIONS_VISIBLE_LIMIT_DEFAULT),
        sessionGroupBy = sessionGroupBy?.offeredGroupBy().nonDefaultValue(SESSION_GROUP_BY_DEFAULT),
        sessionShowTime = sessionShowTime.nonDefaultBooleanValue(true),
      )
    }
  }
}
