/*
 * Holds the application-wide agent thread GUI settings, persisted to airThreadGuiSettings.xml in
 * the UI settings category. Changes reach consumers by two routes. Layout and presentation setters
 * call the registered listeners, while most toggles publish into a private MutableStateFlow that
 * is exposed read-only. getState hands the object itself to the serializer, and loadState copies a
 * loaded instance in and then re-pushes every flow. The remaining properties are plain fields that
 * callers read on demand.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.frontend.session.view.gui.ui.util.AirThreadGuiSettingChangeSupport
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.containers.DisposableWrapperList
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.Transient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus
import javax.swing.SwingConstants

@Service
@State(name = "AirThreadGuiSettings", storages = [Storage("airThreadGuiSettings.xml")], category = SettingsCategory.UI)
@ApiStatus.Internal
class AirThreadGuiSettings : PersistentStateComponent<AirThreadGuiSettings> {
  companion object {
    const val DEFAULT_LIMIT_CHAT_COLUMNS = true
    const val DEFAULT_CHAT_COLUMNS = 100
    const val DEFAULT_USER_PROMPT_ALIGNMENT = SwingConstants.RIGHT
    const val DEFAULT_TERMINAL_OUTPUT_SOFT_WRAPS = true
    const val DEFAULT_QUEUE_FOLLOW_UPS_WITH_SEND_SHORTCUT = true
    const val DEFAULT_PLAYFUL_RUNNING_STATUS = true
    const val DEFAULT_SHOW_AGENT_THINKING = false
    const val DEFAULT_COLLAPSE_REASONING_WHEN_FINISHED = true
    const val DEFAULT_SHOW_PROMPT_SUGGESTIONS = true
    const val DEFAULT_SEND_AUTOMATIC_IDE_CONTEXT = true
    const val DEFAULT_ONLY_RUNNING_SUBAGENTS = false
    val DEFAULT_THEME: AirThreadGuiTheme = AirThreadGuiTheme.CHAT_LIKE

    /**
     * Looks up the application service and, instead of returning null, throws with the class name,
     * its class loader and the current client id in the message.
     */
    val instance: AirThreadGuiSettings
      get() {
        val serviceClass = AirThreadGuiSettings::class.java
        return ApplicationManager.getApplication().getService(serviceClass) 
          ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
      }
  }

  /**
   * Listeners added through addListener are removed when the Disposable passed with them is
   * disposed.
   */
  private val listeners = DisposableWrapperList<AirThreadGuiSettingChangeSupport>()
  /**
   * Each backing flow starts at the same default as its matching property, so collectors see a
   * consistent value even before any state is loaded.
   */
  private val terminalOutputSoftWrapsState = MutableStateFlow(DEFAULT_TERMINAL_OUTPUT_SOFT_WRAPS)
  private val onlyRunningSubagentsState = MutableStateFlow(DEFAULT_ONLY_RUNNING_SUBAGENTS)
  private val queueFollowUpsWithSendShortcutState = MutableStateFlow(DEFAULT_QUEUE_FOLLOW_UPS_WITH_SEND_SHORTCUT)
  /**
   * Both tip settings and their flows share this single default, computed once when the instance
   * is constructed.
   */
  private val defaultShowTokenSavingTips = @Suppress("DEPRECATION") TokenSavingTipsFeature.isOnByDefault()
  private val showTokenSavingTipsState = MutableStateFlow(defaultShowTokenSavingTips)
  private val showLargeContextTipState = MutableStateFlow(defaultShowTokenSavingTips)
  private val remoteMediaOpenModeState = MutableStateFlow(AirRemoteMediaOpenMode.ASK)
  private val showAgentThinkingState = MutableStateFlow(DEFAULT_SHOW_AGENT_THINKING)
  private val collapseReasoningWhenFinishedState = MutableStateFlow(DEFAULT_COLLAPSE_REASONING_WHEN_FINISHED)
  private val showPromptSuggestionsState = MutableStateFlow(DEFAULT_SHOW_PROMPT_SUGGESTIONS)
  
  /**
   * This setter has no equality check: every assignment, even of the same value, fires
   * chatColumnsChanged. limitChatColumns and chatColumns share that one callback.
   */
  var limitChatColumns: Boolean = DEFAULT_LIMIT_CHAT_COLUMNS
    set(value) {
      field = value
      listeners.forEach { it.chatColumnsChanged() }
    }
  
  /**
   * No range check is applied, so any Int, including zero or a negative value, is stored and
   * announced.
   */
  var chatColumns: Int = DEFAULT_CHAT_COLUMNS
    set(value) {
      field = value
      listeners.forEach { it.chatColumnsChanged() }
    }
  
  /**
   * Holds a SwingConstants alignment value. Every assignment fires presentationChanged, even when
   * the value is unchanged.
   */
  var userPromptAlignment: Int = DEFAULT_USER_PROMPT_ALIGNMENT
    set(value) {
      field = value
      listeners.forEach { it.presentationChanged() }
    }

  var theme: AirThreadGuiTheme = DEFAULT_THEME
    set(value) {
      // Setting the theme that is already in use notifies nobody.
      if (field == value) {
        return
      }
      field = value
      listeners.forEach { it.presentationChanged() }
    }

  var terminalOutputSoftWraps: Boolean = DEFAULT_TERMINAL_OUTPUT_SOFT_WRAPS
    set(value) {
      // The guard stops redundant writes to the flow. The flow would also suppress an equal value
      // on its own.
      if (field == value) {
        return
      }
      field = value
      terminalOutputSoftWrapsState.value = value
    }
  @get:Transient
  val terminalOutputSoftWrapsUpdates: StateFlow<Boolean> = terminalOutputSoftWrapsState.asStateFlow()

  var onlyRunningSubagents: Boolean = DEFAULT_ONLY_RUNNING_SUBAGENTS
    set(value) {
      if (field == value) {
        return
      }
      field = value
      onlyRunningSubagentsState.value = value
    }
  @get:Transient
  val onlyRunningSubagentsUpdates: StateFlow<Boolean> = onlyRunningSubagentsState.asStateFlow()

  var queueFollowUpsWithSendShortcut: Boolean = DEFAULT_QUEUE_FOLLOW_UPS_WITH_SEND_SHORTCUT
    set(value) {
      if (field == value) {
        return
      }
      field = value
      queueFollowUpsWithSendShortcutState.value = value
    }
  @get:Transient
  val queueFollowUpsWithSendShortcutUpdates: StateFlow<Boolean> = queueFollowUpsWithSendShortcutState.asStateFlow()

  var showTokenSavingTips: Boolean = defaultShowTokenSavingTips
    set(value) {
      if (field == value) {
        return
      }
      field = value
      showTokenSavingTipsState.value = value
    }
  @get:Transient
  val showTokenSavingTipsUpdates: StateFlow<Boolean> = showTokenSavingTipsState.asStateFlow()

  var showLargeContextTip: Boolean = defaultShowTokenSavingTips
    set(value) {
      if (field == value) {
        return
      }
      field = value
      showLargeContextTipState.value = value
    }
  @get:Transient
  val showLargeContextTipUpdates: StateFlow<Boolean> = showLargeContextTipState.asStateFlow()

  /**
   * This property has no change signal, so readers must read it each time they need it. The same
   * holds for sendAutomaticIdeContext and the open and view modes below.
   */
  var playfulRunningStatus: Boolean = DEFAULT_PLAYFUL_RUNNING_STATUS

  var showAgentThinking: Boolean = DEFAULT_SHOW_AGENT_THINKING
    set(value) {
      if (field == value) {
        return
      }
      field = value
      showAgentThinkingState.value = value
    }
  @get:Transient
  val showAgentThinkingUpdates: StateFlow<Boolean> = showAgentThinkingState.asStateFlow()

  var collapseReasoningWhenFinished: Boolean = DEFAULT_COLLAPSE_REASONING_WHEN_FINISHED
    set(value) {
      if (field == value) {
        return
      }
      field = value
      collapseReasoningWhenFinishedState.value = value
    }
  @get:Transient
  val collapseReasoningWhenFinishedUpdates: StateFlow<Boolean> = collapseReasoningWhenFinishedState.asStateFlow()

  var showPromptSuggestions: Boolean = DEFAULT_SHOW_PROMPT_SUGGESTIONS
    set(value) {
      if (field == value) {
        return
      }
      field = value
      showPromptSuggestionsState.value = value
    }
  @get:Transient
  val showPromptSuggestionsUpdates: StateFlow<Boolean> = showPromptSuggestionsState.asStateFlow()

  var sendAutomaticIdeContext: Boolean = DEFAULT_SEND_AUTOMATIC_IDE_CONTEXT

  var linksAndFilesOpenMode: AirThreadFileAndLinksOpenMode = AirThreadFileAndLinksOpenMode.NEW_TAB

  var openLinkInMainWindowForDetachedChat = true

  var linksOpenMode: AirThreadLinksOpenMode = AirThreadLinksOpenMode.EXTERNAL_BROWSER

  var markdownFileDefaultViewMode: AirMarkdownFileDefaultViewMode = AirMarkdownFileDefaultViewMode.PREVIEW

  var localHtmlFileDefaultViewMode: AirLocalHtmlFileDefaultViewMode = AirLocalHtmlFileDefaultViewMode.RENDERED

  var diffEntriesViewMode: AirDiffEntriesViewMode = AirDiffEntriesViewMode.DIFF_VIEWER

  /**
   * There is no equality guard here, but MutableStateFlow ignores an assignment equal to its
   * current value, so collectors still see only real changes.
   */
  var remoteMediaOpenMode: AirRemoteMediaOpenMode = AirRemoteMediaOpenMode.ASK
    set(value) {
      field = value
      remoteMediaOpenModeState.value = value
    }
  @get:Transient
  val remoteMediaOpenModeUpdates: StateFlow<AirRemoteMediaOpenMode> = remoteMediaOpenModeState.asStateFlow()

  /**
   * Returns the live instance, so the serializer reads the current property values directly.
   */
  override fun getState(): AirThreadGuiSettings = this

  override fun loadState(state: AirThreadGuiSettings) {
    XmlSerializerUtil.copyBean(state, this)
    // After the copy, theme is forced back to DEFAULT_THEME, so a stored theme is not kept across
    // a load. Listeners are notified only if the theme in use differed.
    theme = DEFAULT_THEME
    // The flows are refreshed last and explicitly from the properties, so they match the loaded
    // values however copyBean assigned them.
    syncStateFlows()
  }

  /**
   * Each flow-backed property must appear here. If one is left out, its collectors keep a stale
   * value after a load.
   */
  private fun syncStateFlows() {
    terminalOutputSoftWrapsState.value = terminalOutputSoftWraps
    onlyRunningSubagentsState.value = onlyRunningSubagents
    queueFollowUpsWithSendShortcutState.value = queueFollowUpsWithSendShortcut
    remoteMediaOpenModeState.value = remoteMediaOpenMode
    showTokenSavingTipsState.value = showTokenSavingTips
    showLargeContextTipState.value = showLargeContextTip
    showAgentThinkingState.value = showAgentThinking
    showPromptSuggestionsState.value = showPromptSuggestions
    collapseReasoningWhenFinishedState.value = collapseReasoningWhenFinished
  }

  override fun noStateLoaded() {
    // With no stored state, a fresh default instance goes through the same loadState path, so the
    // theme reset and flow sync happen here too.
    loadState(AirThreadGuiSettings())
  }

  /**
   * The listener's callbacks run synchronously inside the setters, on whichever thread performs
   * the assignment.
   */
  internal fun addListener(listener: AirThreadGuiSettingChangeSupport, parentDisposable: Disposable) {
    listeners.add(listener, parentDisposable)
  }
}
