/*
 * Keeps the composer's application-wide settings, persisted to airComposer.xml in the UI settings
 * category. Every setter and the load path pass values through nonDefaultBooleanValue or
 * storedPickId, so stored and loaded state take the same form. A setter compares that form with
 * the current state and writes through updateStateAndEmit only when it differs.
 * initializeComponent starts a migration from the legacy composer settings group, and
 * awaitMigrated suspends on that same migration object.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.LegacyComposerSettings
import com.intellij.air.settings.LegacyComposerSettingsGroup
import com.intellij.air.settings.LegacySettingsMigration
import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.settings.nonDefaultBooleanValue
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(name = "AirComposerSettings",
       storages = [Storage("airComposer.xml")],
       category = SettingsCategory.UI)
@ApiStatus.Internal
class AirComposerSettings(private val coroutineScope: CoroutineScope) :
  ObservablePersistentStateComponent<AirComposerSettings.SettingsState>(AirComposerSettings.SettingsState()) {

  /**
   * Shared by initializeComponent, which runs the migration, and awaitMigrated, which waits on it.
   */
  private val migration: LegacySettingsMigration<LegacyComposerSettings> = LegacySettingsMigration(LegacyComposerSettingsGroup)

  /**
   * Every field is nullable and defaults to null. normalized passes each value through the same
   * function and default its setter uses: true for three flags, false for
   * opensImageMarkupOnAttach.
   */
  @Serializable
  data class SettingsState(
    @JvmField val promptAutoClose: Boolean? = null,
    @JvmField val useLastUsedLaunchProfileForNewSessions: Boolean? = null,
    @JvmField val defaultNewSessionPickId: String? = null,
    @JvmField val opensImageMarkupOnAttach: Boolean? = null,
    @JvmField val showsAiSourceAccountDetails: Boolean? = null,
  ) {

    internal fun normalized(): SettingsState = copy(
      promptAutoClose = nonDefaultBooleanValue(promptAutoClose, defaultValue = true),
      useLastUsedLaunchProfileForNewSessions = nonDefaultBooleanValue(useLastUsedLaunchProfileForNewSessions, defaultValue = true),
      defaultNewSessionPickId = storedPickId(defaultNewSessionPickId),
      opensImageMarkupOnAttach = nonDefaultBooleanValue(opensImageMarkupOnAttach, defaultValue = false),
      showsAiSourceAccountDetails = nonDefaultBooleanValue(showsAiSourceAccountDetails, defaultValue = true),
    )
  }

  /**
   * The Boolean getters go through helpers that take the whole state, because the stored fields
   * are nullable and the getters are not.
   */
  val promptAutoClose: Boolean
    get() = promptAutoCloseValue(state)

  val opensImageMarkupOnAttach: Boolean
    get() = opensImageMarkupOnAttachValue(state)

  val showsAiSourceAccountDetails: Boolean
    get() = showsAiSourceAccountDetailsValue(state)

  val useLastUsedLaunchProfileForNewSessions: Boolean
    get() = useLastUsedLaunchProfileForNewSessionsValue(state)

  /**
   * Returned exactly as stored, so null is a possible result.
   */
  val defaultNewSessionPickId: String?
    get() = state.defaultNewSessionPickId

  suspend fun awaitMigrated() {
    migration.awaitMigrated()
  }

  override fun initializeComponent() {
    // Legacy values are applied through loadLegacySettings, and updates are routed through
    // updateStateAndEmit, so they notify observers the same way setter writes do.
    startSettingsComponent(coroutineScope, migration, null, { update -> updateStateAndEmit(update) }) { settings, legacySettings ->
      settings.loadLegacySettings(legacySettings)
    }
  }

  fun setPromptAutoClose(enabled: Boolean) {
    // The mapped value is compared, not the raw flag. A call that leaves the stored form unchanged
    // returns early and emits nothing.
    val storedValue = nonDefaultBooleanValue(enabled, defaultValue = true)
    if (state.promptAutoClose == storedValue) {
      return
    }

    updateStateAndEmit { current -> current.copy(promptAutoClose = storedValue) }
  }

  fun setUseLastUsedLaunchProfileForNewSessions(enabled: Boolean) {
    val storedValue = nonDefaultBooleanValue(enabled, defaultValue = true)
    if (state.useLastUsedLaunchProfileForNewSessions == storedValue) {
      return
    }

    updateStateAndEmit { current -> current.copy(useLastUsedLaunchProfileForNewSessions = storedValue) }
  }

  fun setOpensImageMarkupOnAttach(opens: Boolean) {
    // The default here is false, matching normalized. The other Boolean setters use true.
    val storedValue = nonDefaultBooleanValue(opens, defaultValue = false)
    if (state.opensImageMarkupOnAttach == storedValue) {
      return
    }

    updateStateAndEmit { current -> current.copy(opensImageMarkupOnAttach = storedValue) }
  }

  fun setShowsAiSourceAccountDetails(shows: Boolean) {
    val storedValue = nonDefaultBooleanValue(shows, defaultValue = true)
    if (state.showsAiSourceAccountDetails == storedValue) {
      return
    }

    updateStateAndEmit { current -> current.copy(showsAiSourceAccountDetails = storedValue) }
  }

  fun setDefaultNewSessionPickId(pickId: String?) {
    // The same mapping as normalized, so the equality check compares like with like.
    val storedValue = storedPickId(pickId)
    if (state.defaultNewSessionPickId == storedValue) {
      return
    }

    updateStateAndEmit { current -> current.copy(defaultNewSessionPickId = storedValue) }
  }

  /**
   * Brings state read from disk into the form the setters produce.
   */
  override fun normalizeLoadedState(state: SettingsState): SettingsState {
    return state.normalized()
  }

  override fun noStateLoaded() {
    // With nothing stored, an all-null SettingsState is loaded.
    loadState(SettingsState())
  }
}
