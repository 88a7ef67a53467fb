/*
 * Keeps the app-wide agent settings as one immutable SettingsState and lets callers read and
 * change them through typed properties and setters. Each setter turns the new value into its
 * stored form against a default. If that equals what is stored, the setter returns; otherwise it
 * hands updateStateAndEmit a transform that copies the current state with the one field replaced.
 * Settings in the thread GUI, prompt and sound blocks are updated by copying both the outer and
 * the inner data class. When state is loaded, it is passed through SettingsState.normalized(),
 * which folds legacy fields into their replacements, clears them, and puts most fields into the
 * same stored form the setters produce.
 */
package com.intellij.air.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * Application-level service persisted under the AgentGeneral name in agent.xml. The base class
 * starts from an all-null SettingsState, and every property below reads from or replaces that
 * base-class state.
 */
@Service(Service.Level.APP)
@State(name = "AgentGeneral", storages = [Storage("agent.xml")])
class AgentSettings : ObservablePersistentStateComponent<AgentSettings.SettingsState>(SettingsState()) {
  /**
   * Getters go through the ...Value() helpers on state, while setters compare against the raw
   * nullable field, so the early-return check is between stored forms rather than effective
   * values.
   */
  var colorTabsBySourceProject: Boolean
    get() = state.colorTabsBySourceProjectValue()
    set(enabled) {
      // The default passed here, true, must stay equal to the one used for this field in
      // SettingsState.normalized(), or a value written here and a value loaded from disk would end
      // up in different stored forms.
      val storedValue = nonDefaultBooleanValue(enabled, true)
      // Returning early keeps updateStateAndEmit from being called when the stored form would not
      // change, for example when true is set twice in a row.
      if (state.colorTabsBySourceProject == storedValue) return
      // The transform receives the state as it is at update time and copies only this field, so
      // every other field keeps the value it has in that state.
      updateStateAndEmit { current -> current.copy(colorTabsBySourceProject = storedValue) }
    }

  var openSessionsInAgentSessionsWindow: Boolean
    get() = state.openSessionsInAgentSessionsWindowValue()
    set(enabled) {
      // The default is false here and in normalized(); the agentThreadsCurrentProjectOnly setter
      // reads this property to choose its own default.
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.openSessionsInAgentSessionsWindow == storedValue) return
      updateStateAndEmit { current -> current.copy(openSessionsInAgentSessionsWindow = storedValue) }
    }

  var openChatInToolWindow: Boolean
    get() = state.openChatInToolWindowValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.openChatInToolWindow == storedValue) return
      updateStateAndEmit { current -> current.copy(openChatInToolWindow = storedValue) }
    }

  var agentActivityPlacement: AgentActivityPlacement
    get() = state.agentActivityPlacementValue()
    set(placement) {
      // Enum settings go through nonDefaultValue with a named constant instead of a literal;
      // normalized() uses the same AGENT_ACTIVITY_PLACEMENT_DEFAULT, so changing the constant
      // changes both paths.
      val storedValue = nonDefaultValue(placement, AGENT_ACTIVITY_PLACEMENT_DEFAULT)
      if (state.agentActivityPlacement == storedValue) return
      updateStateAndEmit { current -> current.copy(agentActivityPlacement = storedValue) }
    }

  var compactNewSessionButtonInMainToolbar: Boolean
    get() = state.compactNewSessionButtonInMainToolbarValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.compactNewSessionButtonInMainToolbar == storedValue) return
      updateStateAndEmit { current -> current.copy(compactNewSessionButtonInMainToolbar = storedValue) }
    }

  var threadTimePresentationEnabled: Boolean
    get() = state.threadTimePresentationEnabledValue()
    set(enabled) {
      // Defaults differ per flag: true for this one, false for threadCostPresentationEnabled
      // below, each matched by the same literal in normalized().
      val storedValue = nonDefaultBooleanValue(enabled, true)
      if (state.threadTimePresentationEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(threadTimePresentationEnabled = storedValue) }
    }

  var threadCostPresentationEnabled: Boolean
    get() = state.threadCostPresentationEnabledValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.threadCostPresentationEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(threadCostPresentationEnabled = storedValue) }
    }

  var sessionSubAgentsEnabled: Boolean
    get() = state.sessionSubAgentsEnabledValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.sessionSubAgentsEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(sessionSubAgentsEnabled = storedValue) }
    }

  var sessionChangedFilesEnabled: Boolean
    get() = state.sessionChangedFilesEnabledValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, true)
      if (state.sessionChangedFilesEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(sessionChangedFilesEnabled = storedValue) }
    }

  var sessionChangedFilesShowPath: Boolean
    get() = state.sessionChangedFilesShowPathValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.sessionChangedFilesShowPath == storedValue) return
      updateStateAndEmit { current -> current.copy(sessionChangedFilesShowPath = storedValue) }
    }

  var sessionChangedFilesGroupByDirectory: Boolean
    get() = state.sessionChangedFilesGroupByDirectoryValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.sessionChangedFilesGroupByDirectory == storedValue) return
      updateStateAndEmit { current -> current.copy(sessionChangedFilesGroupByDirectory = storedValue) }
    }

  var threadOutgoingCommitsEnabled: Boolean
    get() = state.threadOutgoingCommitsEnabledValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.threadOutgoingCommitsEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(threadOutgoingCommitsEnabled = storedValue) }
    }

  var preventSystemSleepWhileWorking: Boolean
    get() = state.preventSystemSleepWhileWorkingValue()
    set(enabled) {
      // Default true, so a fresh or normalized state with this field unset reads back through its
      // ...Value() helper.
      val storedValue = nonDefaultBooleanValue(enabled, true)
      if (state.preventSystemSleepWhileWorking == storedValue) return
      updateStateAndEmit { current -> current.copy(preventSystemSleepWhileWorking = storedValue) }
    }

  var alwaysSelectOpenedSession: Boolean
    get() = state.alwaysSelectOpenedSessionValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, false)
      if (state.alwaysSelectOpenedSession == storedValue) return
      updateStateAndEmit { current -> current.copy(alwaysSelectOpenedSession = storedValue) }
    }

  var groupWorkflowMessages: Boolean
    get() = state.groupWorkflowMessagesValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, true)
      // This flag lives in the nested threadGuiSettings block, so the comparison goes one level
      // down, and the outer copy swaps in a block copy that changes only groupWorkflowMessages.
      if (state.threadGuiSettings.groupWorkflowMessages == storedValue) return
      updateStateAndEmit { current ->
        current.copy(threadGuiSettings = current.threadGuiSettings.copy(groupWorkflowMessages = storedValue))
      }
    }

  var agentThreadsCurrentProjectOnly: Boolean
    get() = state.agentThreadsCurrentProjectOnlyValue()
    set(enabled) {
      // The default follows the current window mode, so it is not fixed.
      val storedValue = nonDefaultBooleanValue(enabled, !openSessionsInAgentSessionsWindow)
      // With openSessionsInAgentSessionsWindow false, the default is true and setting true
      // compares nonDefaultBooleanValue(true, true) against the stored field; after the window
      // mode flips, the same call is checked against default false. normalized() copies this field
      // unchanged because there is no fixed default to reduce it against.
      if (state.agentThreadsCurrentProjectOnly == storedValue) return
      updateStateAndEmit { current -> current.copy(agentThreadsCurrentProjectOnly = storedValue) }
    }

  var agentSessionsNumberShortcutEnabled: Boolean
    get() = state.agentSessionsNumberShortcutEnabledValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, true)
      if (state.agentSessionsNumberShortcutEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(agentSessionsNumberShortcutEnabled = storedValue) }
    }

  var promptAutoClose: Boolean
    get() = state.promptAutoCloseValue()
    set(enabled) {
      val storedValue = nonDefaultBooleanValue(enabled, true)
      // autoClose sits inside promptSettings, so the check and the copy both target that nested
      // block and leave its other three fields as they are in current.
      if (state.promptSettings.autoClose == storedValue) return
      updateStateAndEmit { current ->
        current.copy(promptSettings = current.promptSettings.copy(autoClose = storedValue))
      }
    }

  /**
   * Read-only: true only when the stored value is exactly true, so null and false both read as
   * false. No setter in this class writes it, and PromptSettingsState.normalized() leaves it
   * untouched.
   */
  val startNewSessionsInTerminal: Boolean
    get() = state.promptSettings.startNewSessionsInTerminal == true

  var useLastUsedLaunchProfileForNewSessions: Boolean
    get() = state.useLastUsedLaunchProfileForNewSessionsValue()
    set(enabled) {
      // Stored inside promptSettings like autoClose, with default true both here and in
      // PromptSettingsState.normalized().
      val storedValue = nonDefaultBooleanValue(enabled, true)
      if (state.promptSettings.useLastUsedLaunchProfileForNewSessions == storedValue) return
      updateStateAndEmit { current ->
        current.copy(promptSettings = current.promptSettings.copy(useLastUsedLaunchProfileForNewSessions = storedValue))
      }
    }

  var defaultNewSessionPickId: String?
    get() = state.promptSettings.defaultPickId
    set(pickId) {
      // Trimming and mapping blank to null means "  abc " is stored as "abc", while "" or "   "
      // clear the pick; the getter returns the stored string as is, with no default.
      val normalized = pickId?.trim()?.takeIf { it.isNotEmpty() }
      // Because the trimmed value is compared, resetting the same id with extra surrounding spaces
      // does not trigger an update.
      if (state.promptSettings.defaultPickId == normalized) return
      updateStateAndEmit { current ->
        current.copy(promptSettings = current.promptSettings.copy(defaultPickId = normalized))
      }
    }

  var agentAutoUpdateEnabled: Boolean
    get() = state.agentAutoUpdateEnabledValue()
    set(enabled) {
      // Default true, matching the agentAutoUpdateEnabled line in normalized().
      val storedValue = nonDefaultBooleanValue(enabled, true)
      if (state.agentAutoUpdateEnabled == storedValue) return
      updateStateAndEmit { current -> current.copy(agentAutoUpdateEnabled = storedValue) }
    }

  /**
   * Sound setters delegate to updateSoundSettings: each transform sets one field of soundSettings
   * to its stored form with default true, and the unchanged check is done there on the whole
   * block.
   */
  var airSoundsEnabled: Boolean
    get() = state.airSoundsEnabledValue()
    set(enabled) = updateSoundSettings { it.copy(airSoundsEnabled = nonDefaultBooleanValue(enabled, true)) }

  var agentFinishedSoundEnabled: Boolean
    get() = state.agentFinishedSoundEnabledValue()
    set(enabled) = updateSoundSettings { it.copy(agentFinished = nonDefaultBooleanValue(enabled, true)) }

  var agentErrorSoundEnabled: Boolean
    get() = state.agentErrorSoundEnabledValue()
    set(enabled) = updateSoundSettings { it.copy(agentError = nonDefaultBooleanValue(enabled, true)) }

  var agentNeedsInputSoundEnabled: Boolean
    get() = state.agentNeedsInputSoundEnabledValue()
    set(enabled) = updateSoundSettings { it.copy(agentNeedsInput = nonDefaultBooleanValue(enabled, true)) }

  var dictationSoundsEnabled: Boolean
    get() = state.dictationSoundsEnabledValue()
    set(enabled) = updateSoundSettings { it.copy(dictation = nonDefaultBooleanValue(enabled, true)) }

  /**
   * next is computed from the soundSettings read here, and the transform is applied again to the
   * current block inside the update. Comparing the complete data class skips the update when the transform changed nothing.
   */
  private fun updateSoundSettings(transform: (SoundSettingsState) -> SoundSettingsState) {
    val next = transform(state.soundSettings)
    if (state.soundSettings == next) return
    // Applying transform to current.soundSettings instead of storing next keeps the other sound
    // fields as they are in the state the update receives.
    updateStateAndEmit { current -> current.copy(soundSettings = transform(current.soundSettings)) }
  }

  fun setSessionFilterMode(mode: SessionFilterMode) {
    // The same compare-then-update pattern as the properties, written as a plain setter because
    // this setting has no getter in this class.
    val storedValue = nonDefaultValue(mode, SESSION_FILTER_MODE_DEFAULT)
    if (state.sessionFilterMode == storedValue) return
    updateStateAndEmit { current -> current.copy(sessionFilterMode = storedValue) }
  }

  fun setSessionIncludedStatuses(statuses: Set<SessionStatusFilter>) {
    // Set equality is by content, so passing the same statuses in a different order or as a
    // different Set implementation counts as unchanged and returns early.
    val storedValue = nonDefaultValue(statuses, SESSION_INCLUDED_STATUSES_DEFAULT)
    if (state.sessionIncludedStatuses == storedValue) return
    updateStateAndEmit { current -> current.copy(sessionIncludedStatuses = storedValue) }
  }

  fun setSessionGroupBy(groupBy: SessionGroupBy) {
    val storedValue = nonDefaultValue(groupBy, SESSION_GROUP_BY_DEFAULT)
    if (state.sessionGroupBy == storedValue) return
    updateStateAndEmit { current -> current.copy(sessionGroupBy = storedValue) }
  }

  fun setSessionsVisibleLimit(limit: SessionsVisibleLimit) {
    // SESSIONS_VISIBLE_LIMIT_DEFAULT is also the default in normalized(), so both paths agree on
    // which limit is left unstored.
    val storedValue = nonDefaultValue(limit, SESSIONS_VISIBLE_LIMIT_DEFAULT)
    if (state.sessionsVisibleLimit == storedValue) return
    updateStateAndEmit { current -> current.copy(sessionsVisibleLimit = storedValue) }
  }

  override fun normalizeLoadedState(state: SettingsState): SettingsState {
    // Hands the base class the normalized copy of the loaded state instead of the raw one, so
    // legacy fields are already migrated and every reduced field is in its stored form.
    return state.normalized()
  }

  override fun noStateLoaded() {
    // With nothing stored, loadState is given an all-null SettingsState, so the component goes
    // through loadState in the same way as when data were read from agent.xml.
    loadState(SettingsState())
  }

  @Serializable
  data class SettingsState(
    @JvmField val colorTabsBySourceProject: Boolean? = null,
    @JvmField val openSessionsInAgentSessionsWindow: Boolean? = null,
    @JvmField val openChatInToolWindow: Boolean? = null,
    @JvmField val openInDedicatedFrame: Boolean? = null,
    @JvmField val pinNewSessionTabs: Boolean? = null,
    @JvmField val showAgentActivityInMainToolbar: Boolean? = null,
    @JvmField val agentActivityPlacement: AgentActivityPlacement? = null,
    @JvmField val compactNewSessionButtonInMainToolbar: Boolean? = null,
    @JvmField val threadTimePresentationEnabled: Boolean? = null,
    @JvmField val threadCostPresentationEnabled: Boolean? = null,
    @JvmField val sessionSubAgentsEnabled: Boolean? = null,
    @JvmField val sessionChangedFilesEnabled: Boolean? = null,
    @JvmField val sessionChangedFilesShowPath: Boolean? = null,
    @JvmField val sessionChangedFilesGroupByDirectory: Boolean? = null,
    @JvmField val threadOutgoingCommitsEnabled: Boolean? = null,
    @JvmField val preventSystemSleepWhileWorking: Boolean? = null,
    @JvmField val alwaysSelectOpenedSession: Boolean? = null,
    @JvmField val threadGuiSettings: ThreadGuiSettingsState = ThreadGuiSettingsState(),
    @JvmField val promptSettings: PromptSettingsState = PromptSettingsState(),
    @JvmField val soundSettings: SoundSettingsState = SoundSettingsState(),
    @JvmField val agentThreadsCurrentProjectOnly: Boolean? = null,
    @JvmField val agentSessionsNumberShortcutEnabled: Boolean? = null,
    @JvmField val agentAutoUpdateEnabled: Boolean? = null,
    @JvmField val sessionFilterMode: SessionFilterMode? = null,
    @JvmField val sessionIncludedStatuses: Set<SessionStatusFilter>? = null,
    @JvmField val sessionGroupBy: SessionGroupBy? = null,
    @JvmField val sessionsVisibleLimit: SessionsVisibleLimit? = null,
  ) {
    // Legacy fields are migrated into their replacements and then dropped.
    fun normalized(): SettingsState = copy(
      colorTabsBySourceProject = nonDefaultBooleanValue(colorTabsBySourceProject, true),
      openSessionsInAgentSessionsWindow = nonDefaultBooleanValue(openSessionsInAgentSessionsWindow ?: openInDedicatedFrame, false),
      openChatInToolWindow = nonDefaultBooleanValue(openChatInToolWindow, false),
      openInDedicatedFrame = null,
      pinNewSessionTabs = null,
      showAgentActivityInMainToolbar = null,
      agentActivityPlacement = nonDefaultValue(
        agentActivityPlacement ?: legacyMainToolbarActivityPlacement(showAgentActivityInMainToolbar),
        AGENT_ACTIVITY_PLACEMENT_DEFAULT,
      ),
      compactNewSessionButtonInMainToolbar = nonDefaultBooleanValue(compactNewSessionButtonInMainToolbar, false),
      threadTimePresentationEnabled = nonDefaultBooleanValue(threadTimePresentationEnabled, true),
      threadCostPresentationEnabled = nonDefaultBooleanValue(threadCostPresentationEnabled, false),
      sessionSubAgentsEnabled = nonDefaultBooleanValue(sessionSubAgentsEnabled, false),
      sessionChangedFilesEnabled = nonDefaultBooleanValue(sessionChangedFilesEnabled, true),
      sessionChangedFilesShowPath = nonDefaultBooleanValue(sessionChangedFilesShowPath, false),
      sessionChangedFilesGroupByDirectory = nonDefaultBooleanValue(sessionChangedFilesGroupByDirectory, false),
      threadOutgoingCommitsEnabled = nonDefaultBooleanValue(threadOutgoingCommitsEnabled, false),
      preventSystemSleepWhileWorking = nonDefaultBooleanValue(preventSystemSleepWhileWorking, true),
      alwaysSelectOpenedSession = nonDefaultBooleanValue(alwaysSelectOpenedSession, false),
      threadGuiSettings = threadGuiSettings.normalized(),
      promptSettings = promptSettings.normalized(),
      soundSettings = soundSettings.normalized(),
      agentThreadsCurrentProjectOnly = agentThreadsCurrentProjectOnly,
      agentSessionsNumberShortcutEnabled = nonDefaultBooleanValue(agentSessionsNumberShortcutEnabled, true),
      agentAutoUpdateEnabled = nonDefaultBooleanValue(agentAutoUpdateEnabled, true),
      sessionFilterMode = nonDefaultValue(sessionFilterMode, SESSION_FILTER_MODE_DEFAULT),
      sessionIncludedStatuses = nonDefaultValue(sessionIncludedStatuses, SESSION_INCLUDED_STATUSES_DEFAULT),
      sessionGroupBy = nonDefaultValue(sessionGroupBy, SESSION_GROUP_BY_DEFAULT),
      sessionsVisibleLimit = nonDefaultValue(sessionsVisibleLimit, SESSIONS_VISIBLE_LIMIT_DEFAULT),
    )
  }

  /**
   * Nested block for thread GUI flags, kept as its own object inside SettingsState;
   * groupWorkflowMessages is its only field.
   */
  @Serializable
  data class ThreadGuiSettingsState(
    @JvmField val groupWorkflowMessages: Boolean? = null,
  ) {
    /**
     * Called from SettingsState.normalized(); the default true must stay in step with the
     * groupWorkflowMessages setter.
     */
    fun normalized(): ThreadGuiSettingsState = copy(
      groupWorkflowMessages = nonDefaultBooleanValue(groupWorkflowMessages, true),
    )
  }

  /**
   * Sound flags, reached only through updateSoundSettings. airSoundsEnabled is a field separate
   * from the per-event flags, and nothing in this class combines them.
   */
  @Serializable
  data class SoundSettingsState(
    @JvmField val airSoundsEnabled: Boolean? = null,
    @JvmField val agentFinished: Boolean? = null,
    @JvmField val agentError: Boolean? = null,
    @JvmField val agentNeedsInput: Boolean? = null,
    @JvmField val dictation: Boolean? = null,
  ) {
    /**
     * Every sound flag is reduced against true here, the same default each sound setter passes.
     */
    fun normalized(): SoundSettingsState = copy(
      airSoundsEnabled = nonDefaultBooleanValue(airSoundsEnabled, true),
      agentFinished = nonDefaultBooleanValue(agentFinished, true),
      agentError = nonDefaultBooleanValue(agentError, true),
      agentNeedsInput = nonDefaultBooleanValue(agentNeedsInput, true),
      dictation = nonDefaultBooleanValue(dictation, true),
    )
  }

  /**
   * Prompt flags plus the default pick id, all read and written through the promptSettings block
   * of SettingsState.
   */
  @Serializable
  data class PromptSettingsState(
    @JvmField val autoClose: Boolean? = null,
    @JvmField val startNewSessionsInTerminal: Boolean? = null,
    @JvmField val useLastUsedLaunchProfileForNewSessions: Boolean? = null,
    @JvmField val defaultPickId: String? = null,
  ) {
    /**
     * Only autoClose and useLastUsedLaunchProfileForNewSessions are reduced; copy keeps
     * startNewSessionsInTerminal and defaultPickId from this instance because neither is named
     * here.
     */
    fun normalized(): PromptSettingsState = copy(
      autoClose = nonDefaultBooleanValue(autoClose, true),
      useLastUsedLaunchProfileForNewSessions = nonDefaultBooleanValue(useLastUsedLaunchProfileForNewSessions, true),
    )
  }
}
