/*
 * Holds the thread GUI display options in an application service that is persisted to an XML file
 * in the UI settings category. The column and presentation setters notify listeners registered
 * through addListener. The soft-wrap option is published through a state flow instead. The
 * persistence framework serializes this object directly, and on load it copies the stored values
 * in and then resets the theme.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.EventDispatcher
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.Transient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.swing.SwingConstants

@Service
@State(
  name = "AirThreadGuiSettings",
  storages = [Storage("airThreadGuiSettings.xml")],
  category = SettingsCategory.UI,
)
class AirThreadGuiSettings : PersistentStateComponent<AirThreadGuiSettings> {
  /**
   * The multicaster passes each call on to every registered listener.
   */
  private val listeners = EventDispatcher.create(AirThreadGuiSettingsListener::class.java)
  private val terminalOutputSoftWrapsState = MutableStateFlow(DEFAULT_TERMINAL_OUTPUT_SOFT_WRAPS)

  var limitChatColumns: Boolean = DEFAULT_LIMIT_CHAT_COLUMNS
    set(value) {
      field = value
      // Turning the limit on or off reports the current column count, so listeners can recompute
      // the width from a single callback.
      listeners.multicaster.chatColumnsChanged(chatColumns)
    }

  var chatColumns: Int = DEFAULT_CHAT_COLUMNS
    set(value) {
      field = value
      listeners.multicaster.chatColumnsChanged(value)
    }

  var userPromptAlignment: Int = DEFAULT_USER_PROMPT_ALIGNMENT
    set(value) {
      field = value
      listeners.multicaster.presentationChanged()
    }

  var theme: AirThreadGuiTheme = DEFAULT_THEME
    set(value) {
      // An equal value returns here before listeners are told of a change; the column and
      // alignment setters have no such check.
      if (field == value) return
      field = value
      listeners.multicaster.presentationChanged()
    }

  var terminalOutputSoftWraps: Boolean = DEFAULT_TERMINAL_OUTPUT_SOFT_WRAPS
    set(value) {
      if (field == value) return
      field = value
      // Collectors of the flow get the new value; the check above already skips repeated values.
      terminalOutputSoftWrapsState.value = value
    }

  /**
   * Transient keeps the flow out of the serialized settings.
   */
  @get:Transient
  val terminalOutputSoftWrapsUpdates: StateFlow<Boolean> = terminalOutputSoftWrapsState.asStateFlow()

  var queueFollowUpsWithSendShortcut: Boolean = DEFAULT_QUEUE_FOLLOW_UPS_WITH_SEND_SHORTCUT

  var playfulRunningStatus: Boolean = DEFAULT_PLAYFUL_RUNNING_STATUS

  var linksAndFilesOpenMode = AirThreadFileAndLinksOpenMode.NEW_TAB

  var openLinkInMainWindowForDetachedChat: Boolean = true

  var linksOpenMode: AirThreadLinksOpenMode = AirThreadLinksOpenMode.EXTERNAL_BROWSER

  var markdownFileDefaultViewMode: AirMarkdownFileDefaultViewMode = AirMarkdownFileDefaultViewMode.PREVIEW

  var localHtmlFileDefaultViewMode: AirLocalHtmlFileDefaultViewMode = AirLocalHtmlFileDefaultViewMode.RENDERED

  var diffEntriesViewMode: AirDiffEntriesViewMode = AirDiffEntriesViewMode.DIFF_VIEWER

  /**
   * Returning this lets the serializer read the live property values.
   */
  override fun getState(): AirThreadGuiSettings = this

  override fun loadState(state: AirThreadGuiSettings) {
    XmlSerializerUtil.copyBean(state, this)
    // The theme is reset after copying, so a stored theme is replaced by CHAT_LIKE each time state
    // is loaded.
    theme = DEFAULT_THEME
  }

  override fun noStateLoaded() {
    // With no stored state, the defaults go through the same load path, including the theme reset.
    loadState(AirThreadGuiSettings())
  }

  fun addListener(listener: AirThreadGuiSettingsListener, parentDisposable: Disposable) {
    // The listener is removed when parentDisposable is disposed.
    listeners.addListener(listener, parentDisposable)
  }

  companion object {
    const val DEFAULT_LIMIT_CHAT_COLUMNS: Boolean = true
    const val DEFAULT_CHAT_COLUMNS: Int = 100
    const val DEFAULT_USER_PROMPT_ALIGNMENT: Int = SwingConstants.RIGHT
    const val DEFAULT_TERMINAL_OUTPUT_SOFT_WRAPS: Boolean = true
    const val DEFAULT_QUEUE_FOLLOW_UPS_WITH_SEND_SHORTCUT: Boolean = true
    const val DEFAULT_PLAYFUL_RUNNING_STATUS: Boolean = true
    val DEFAULT_THEME: AirThreadGuiTheme = AirThreadGuiTheme.CHAT_LIKE

    fun getInstance(): AirThreadGuiSettings {
      return service()
    }
  }
}
