package com.intellij.air.frontend.core.settings

import com.intellij.openapi.util.registry.Registry
import kotlin.enums.EnumEntries
import org.jetbrains.annotations.ApiStatus

/**
 * Registry flag for the single shared Tool Window layout option. Defaults on.
 */
@ApiStatus.Internal
const val LAYOUT_SELECTOR_SINGLE_TOOLWINDOW_REGISTRY_KEY = "air.show.layout.selector.single.toolwindow"

/**
 * Registry flag for the dedicated chat-only Tool Window layout option. Defaults off.
 */
@ApiStatus.Internal
const val LAYOUT_SELECTOR_CHAT_TOOLWINDOW_REGISTRY_KEY = "air.show.layout.selector.chat.toolwindow"

/**
 * Registry flag for the pin chat action. Defaults off.
 */
@ApiStatus.Internal
const val LAYOUT_PIN_CHAT_ACTION_REGISTRY_KEY = "air.show.layout.pin.chat.action"

/** Whether the single shared Tool Window layout is reachable in this build. */
@ApiStatus.Internal
fun isSingleToolWindowModeEnabled(): Boolean =
    Registry.`is`(LAYOUT_SELECTOR_SINGLE_TOOLWINDOW_REGISTRY_KEY, true)

/** Whether the dedicated chat-only Tool Window layout is reachable in this build. */
@ApiStatus.Internal
fun isChatToolWindowModeEnabled(): Boolean =
    Registry.`is`(LAYOUT_SELECTOR_CHAT_TOOLWINDOW_REGISTRY_KEY, false)

/** Whether the pin chat action is reachable. */
@ApiStatus.Internal
fun isPinChatActionEnabled(): Boolean =
    Registry.`is`(LAYOUT_PIN_CHAT_ACTION_REGISTRY_KEY, false)

/** Whether the active layout should route a chat selection into any Tool Window. */
@get:ApiStatus.Internal
val AgentThreadLayoutMode.opensChatInToolWindow: Boolean
  get() = when (this) {
    // For every mode, exactly one of this and opensChatInEditor is true.
    AgentThreadLayoutMode.IDE -> false
    AgentThreadLayoutMode.CHAT_TOOLWINDOW -> true
    AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> true
  }

/** Whether the active layout should route a chat selection into the dedicated chat Tool Window. */
@get:ApiStatus.Internal
val AgentThreadLayoutMode.opensChatInDedicatedToolWindow: Boolean
  get() = when (this) {
    // Together with opensChatInAgentSessionsToolWindow, exactly one is true whenever
    // opensChatInToolWindow is true. Change all four routing properties together.
    AgentThreadLayoutMode.IDE, AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> false
    AgentThreadLayoutMode.CHAT_TOOLWINDOW -> true
  }

/** Whether the active layout should route a chat selection into the Agent Sessions Tool Window. */
@get:ApiStatus.Internal
val AgentThreadLayoutMode.opensChatInAgentSessionsToolWindow: Boolean
  get() = when (this) {
    AgentThreadLayoutMode.IDE, AgentThreadLayoutMode.CHAT_TOOLWINDOW -> false
    AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> true
  }

/** Whether the active layout should open a chat selection in the editor. */
@get:ApiStatus.Internal
val AgentThreadLayoutMode.opensChatInEditor: Boolean
  get() = when (this) {
    // IDE is the only mode that opens chats in the editor.
    AgentThreadLayoutMode.IDE -> true
    AgentThreadLayoutMode.CHAT_TOOLWINDOW, AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> false
  }

/**
 * The layout modes that are available, applying each mode's registry flag, in enum order.
 */
@ApiStatus.Internal
fun EnumEntries<AgentThreadLayoutMode>.availableLayoutModes(): List<AgentThreadLayoutMode> =
    filter { mode ->
      when (mode) {
        // No else branch, so a new mode won't compile here until its gate is chosen. IDE is never
        // filtered out, so the result is never empty.
        AgentThreadLayoutMode.IDE -> true
        AgentThreadLayoutMode.CHAT_TOOLWINDOW -> isChatToolWindowModeEnabled()
        // With both flags at their defaults, only IDE and SESSIONS_TOOLWINDOW remain.
        // CHAT_TOOLWINDOW appears only when its off-by-default flag is set.
        AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> isSingleToolWindowModeEnabled()
      }
    }
