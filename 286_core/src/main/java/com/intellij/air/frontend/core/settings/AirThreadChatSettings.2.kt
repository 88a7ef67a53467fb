/*
 * Resolves the nullable fields of AirThreadChatSettings.SettingsState into effective values, each
 * getter substituting a private default when the stored field is null. Only the layout mode goes
 * further, correcting the resolved mode against the single-tool-window flag.
 */
package com.intellij.air.frontend.core.settings

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AirThreadChatSettings.SettingsState.chatLayoutModeValue(): AgentThreadLayoutMode {
  val mode = chatLayoutMode ?: CHAT_LAYOUT_MODE_DEFAULT
  return when {
    // When single tool window mode is off, a SESSIONS_TOOLWINDOW mode falls back to
    // CHAT_TOOLWINDOW. A null mode resolves to IDE first and so passes through unchanged.
    !isSingleToolWindowModeEnabled && mode == AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> AgentThreadLayoutMode.CHAT_TOOLWINDOW
    else -> mode
  }
}

@ApiStatus.Internal
fun AirThreadChatSettings.SettingsState.chatToolWindowSingleTabValue(): Boolean =
  chatToolWindowSingleTab ?: CHAT_TOOL_WINDOW_SINGLE_TAB_DEFAULT

@ApiStatus.Internal
fun AirThreadChatSettings.SettingsState.preserveEditorTabsPerChatValue(): Boolean =
  preserveEditorTabsPerChat ?: PRESERVE_EDITOR_TABS_PER_CHAT_DEFAULT

@ApiStatus.Internal
fun AirThreadChatSettings.SettingsState.showAirPromptOnEmptyScreenValue(): Boolean =
  showAirPromptOnEmptyScreen ?: SHOW_AIR_PROMPT_ON_EMPTY_SCREEN_DEFAULT

@ApiStatus.Internal
fun AirThreadChatSettings.SettingsState.singlePinnedChatEditorTabValue(): Boolean =
  singlePinnedChatEditorTab ?: SINGLE_PINNED_CHAT_EDITOR_TAB_DEFAULT

@ApiStatus.Internal
fun AirThreadChatSettings.SettingsState.chatFontSizeValue(): ChatFontSize =
  chatFontSize ?: CHAT_FONT_SIZE_DEFAULT

private val CHAT_LAYOUT_MODE_DEFAULT = AgentThreadLayoutMode.IDE

private const val CHAT_TOOL_WINDOW_SINGLE_TAB_DEFAULT = true

private const val PRESERVE_EDITOR_TABS_PER_CHAT_DEFAULT = false

private const val SHOW_AIR_PROMPT_ON_EMPTY_SCREEN_DEFAULT = true

private const val SINGLE_PINNED_CHAT_EDITOR_TAB_DEFAULT = false

private val CHAT_FONT_SIZE_DEFAULT = ChatFontSize.LARGE
