/*
 * Keeps application-wide chat UI preferences in one immutable SettingsState, storing only values
 * that differ from their defaults. Each getter reads a nullable field through its matching Value()
 * helper. Each setter converts the value to its stored nullable form and compares it with the
 * current field. It calls updateStateAndEmit only when that form changes. Loaded state passes
 * through normalized() before use, so reading and writing follow the same null-for-default rule.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.settings.nonDefaultValue
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Persists chat presentation and related UX preferences saved under the `airThreadChatSettings.xml` storage.
 *
 * All properties store `null` for values that match their defaults.
 */
@Service(Service.Level.APP)
@State(name = "AirThreadChatSettings", storages = [Storage("airThreadChatSettings.xml")], category = SettingsCategory.UI)
@ApiStatus.Internal
class AirThreadChatSettings : ObservablePersistentStateComponent<AirThreadChatSettings.SettingsState>(SettingsState()) {
  var chatLayoutMode: AgentThreadLayoutMode
    get() = state.chatLayoutModeValue()
    set(value) {
      // The comparison below uses this stored form, not the raw value. So with chatLayoutMode
      // stored as null, assigning CHAT_LAYOUT_MODE_DEFAULT yields null again and returns without
      // emitting.
      val newValue = value.nonDefaultValue(defaultValue = CHAT_LAYOUT_MODE_DEFAULT)
      if (state.chatLayoutMode == newValue) return
      // copy() changes only this field and leaves the other preferences as they are.
      updateStateAndEmit { it.copy(chatLayoutMode = newValue) }
    }

  var chatToolWindowSingleTab: Boolean
    get() = state.chatToolWindowSingleTabValue()
    set(value) {
      // The default here is true. Assigning true therefore stores null, and only false is written.
      val newValue = value.nonDefaultValue(defaultValue = true)
      if (state.chatToolWindowSingleTab == newValue) return
      updateStateAndEmit { it.copy(chatToolWindowSingleTab = newValue) }
    }

  var preserveEditorTabsPerChat: Boolean
    get() = state.preserveEditorTabsPerChatValue()
    set(value) {
      // The default here is false, the opposite of the two true-default flags. Assigning true is
      // the only change that gets stored.
      val newValue = value.nonDefaultValue(defaultValue = false)
      if (state.preserveEditorTabsPerChat == newValue) return
      updateStateAndEmit { it.copy(preserveEditorTabsPerChat = newValue) }
    }

  // Read from the state flow rather than the current persisted state.
  var showAirPromptOnEmptyScreen: Boolean
    get() = stateFlow.value.showAirPromptOnEmptyScreenValue()
    set(value) {
      val newValue = value.nonDefaultValue(defaultValue = true)
      if (state.showAirPromptOnEmptyScreen == newValue) return
      updateStateAndEmit { it.copy(showAirPromptOnEmptyScreen = newValue) }
    }

  var singlePinnedChatEditorTab: Boolean
    get() = state.singlePinnedChatEditorTabValue()
    set(value) {
      // The default is false, matching the literal that normalized() uses for this field.
      val newValue = value.nonDefaultValue(defaultValue = false)
      if (state.singlePinnedChatEditorTab == newValue) return
      updateStateAndEmit { it.copy(singlePinnedChatEditorTab = newValue) }
    }

  var chatFontSize: ChatFontSize
    get() = state.chatFontSizeValue()
    set(value) {
      // CHAT_FONT_SIZE_DEFAULT must be the same constant normalized() uses, or a loaded default
      // would not compare equal here.
      val newValue = value.nonDefaultValue(defaultValue = CHAT_FONT_SIZE_DEFAULT)
      if (state.chatFontSize == newValue) return
      updateStateAndEmit { it.copy(chatFontSize = newValue) }
    }

  /**
   * A stored file may contain an explicit default such as preserveEditorTabsPerChat=false.
   * Normalizing turns it into null, so a later setter comparison treats it as unchanged.
   */
  override fun normalizeLoadedState(state: SettingsState): SettingsState =
    state.normalized()

  /**
   * With no stored file, an all-null state is loaded, which means every preference uses its
   * default.
   */
  override fun noStateLoaded() {
    loadState(SettingsState())
  }

  /**
   * `null` means "use default".
   */
  @Serializable
  data class SettingsState(
    @JvmField val chatLayoutMode: AgentThreadLayoutMode? = null,
    @JvmField val chatToolWindowSingleTab: Boolean? = null,
    @JvmField val preserveEditorTabsPerChat: Boolean? = null,
    @JvmField val showAirPromptOnEmptyScreen: Boolean? = null,
    @JvmField val singlePinnedChatEditorTab: Boolean? = null,
    @JvmField val chatFontSize: ChatFontSize? = null,
  ) {
    /**
     * The defaults in this copy mirror the ones passed by each setter; if one changes, both must
     * change together.
     */
    internal fun normalized(): SettingsState =
      copy(
        chatLayoutMode = chatLayoutMode.nonDefaultValue(defaultValue = CHAT_LAYOUT_MODE_DEFAULT),
        chatToolWindowSingleTab = chatToolWindowSingleTab.nonDefaultValue(defaultValue = true),
        preserveEditorTabsPerChat = preserveEditorTabsPerChat.nonDefaultValue(defaultValue = false),
        showAirPromptOnEmptyScreen = showAirPromptOnEmptyScreen.nonDefaultValue(defaultValue = true),
        singlePinnedChatEditorTab = singlePinnedChatEditorTab.nonDefaultValue(defaultValue = false),
        chatFontSize = chatFontSize.nonDefaultValue(defaultValue = CHAT_FONT_SIZE_DEFAULT),
      )
  }
}
