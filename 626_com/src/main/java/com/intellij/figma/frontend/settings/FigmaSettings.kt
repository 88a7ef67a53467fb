/*
 * Application-wide Figma settings, stored in a local, non-roaming XML file by the platform's
 * persistent state mechanism. Each property reads and writes a field of one mutable state object,
 * and every setter, like loadState, fires a shared change signal. Auto-include selection and
 * context mode are also mirrored in state flows. A registry key governs context mode: reads fall
 * back to MCP_SERVER, and a listener rewrites a stored BUILT_IN value when the key is turned off.
 */
package com.intellij.figma.frontend.settings

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Service(Service.Level.APP)
@State(name = "FigmaConnectSettings", storages = [Storage("figma.connect.xml", roamingType = RoamingType.DISABLED)], category = SettingsCategory.TOOLS)
class FigmaSettings : PersistentStateComponent<FigmaSettingsState>, Disposable {

  companion object {
    const val DEFAULT_URL: String = "/figma"
    const val DEFAULT_MAX_RECENT_PROJECT_FILES: Int = 20
    const val DEFAULT_MAX_RECENT_GLOBAL_FILES: Int = 50
    const val DEFAULT_THUMBNAIL_CACHE_DAYS: Int = 7

    private val LOG = logger<FigmaSettings>()

    @JvmStatic
    fun getInstance(): FigmaSettings = service()
  }

  /**
   * getState returns this same object, so the setters change exactly what the platform saves, and
   * loadState replaces it wholesale.
   */
  private var state: FigmaSettingsState = FigmaSettingsState()

  override fun getState(): FigmaSettingsState = state

  /**
   * Pushes the loaded values into both flows and signals a change so that observers resync with
   * the stored data.
   */
  override fun loadState(newState: FigmaSettingsState) {
    state = newState
    _autoIncludeSelectionFlow.value = state.autoIncludeSelection
    _contextModeFlow.value = state.contextMode
    fireSettingsChanged()
  }

  var isAutoIncludeSelection: Boolean
    get() = state.autoIncludeSelection
    set(value) {
      state.autoIncludeSelection = value
      _autoIncludeSelectionFlow.value = value
      fireSettingsChanged()
    }

  var contextMode: FigmaContextMode
    get() {
      val mode = state.contextMode
      // Only the returned value falls back, while the stored BUILT_IN stays as it is, so an error
      // is logged on every read while the key is off.
      if (mode == FigmaContextMode.BUILT_IN && !FigmaRegistry.isBuiltinContextModeEnabled()) {
        LOG.error("BUILT_IN context mode is active but registry key is disabled; falling back to MCP_SERVER")
        return FigmaContextMode.MCP_SERVER
      }
      return mode
    }
    set(value) {
      state.contextMode = value
      _contextModeFlow.value = value
      fireSettingsChanged()
    }

  /**
   * Stored as given with no range check, and only the generic change signal is fired.
   */
  var maxRecentProjectFiles: Int
    get() = state.maxRecentProjectFiles
    set(value) {
      state.maxRecentProjectFiles = value
      fireSettingsChanged()
    }

  var maxRecentGlobalFiles: Int
    get() = state.maxRecentGlobalFiles
    set(value) {
      state.maxRecentGlobalFiles = value
      fireSettingsChanged()
    }

  var thumbnailCacheDays: Int
    get() = state.thumbnailCacheDays
    set(value) {
      state.thumbnailCacheDays = value
      fireSettingsChanged()
    }

  var isAutoConnectOnStartup: Boolean
    get() = state.autoConnectOnStartup
    set(value) {
      state.autoConnectOnStartup = value
      fireSettingsChanged()
    }

  init {
    // Assigning through the setter also updates the flow and the change signal, and this instance
    // serves as the listener's parent disposable.
    FigmaRegistry.addBuiltinContextModeListener(this) { enabled ->
      if (!enabled && state.contextMode == FigmaContextMode.BUILT_IN) {
        contextMode = FigmaContextMode.MCP_SERVER
      }
    }
  }

  /**
   * Capacity one with DROP_OLDEST means tryEmit never fails, and a burst of setter calls collapses
   * into one pending signal.
   */
  private val _settingsChangedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  val settingsChangedFlow: SharedFlow<Unit> = _settingsChangedFlow.asSharedFlow()

  private fun fireSettingsChanged() {
    _settingsChangedFlow.tryEmit(Unit)
  }

  private val _autoIncludeSelectionFlow = MutableStateFlow(state.autoIncludeSelection)
  val autoIncludeSelectionFlow: StateFlow<Boolean> = _autoIncludeSelectionFlow.asStateFlow()

  /**
   * Mirrors the raw stored mode, so it can report BUILT_IN while the getter returns MCP_SERVER.
   */
  private val _contextModeFlow = MutableStateFlow(state.contextMode)
  val contextModeFlow: StateFlow<FigmaContextMode> = _contextModeFlow.asStateFlow()

  // Parent disposable for the registry listener
  override fun dispose() {
  }
}
