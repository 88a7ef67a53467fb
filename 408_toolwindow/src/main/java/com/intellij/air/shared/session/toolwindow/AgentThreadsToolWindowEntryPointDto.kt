/*
 * Lists the entry points a tool window request can name, as a serializable enum.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Constants serialize by name, so renaming one changes its encoded form and breaks decoding of
 * payloads that use the old name.
 */
@Serializable
@ApiStatus.Internal
enum class AgentThreadsToolWindowEntryPointDto {
  PROMPT,
  TREE_ROW,
  TREE_ROW_OVERLAY,
  TREE_POPUP,
  EDITOR_TAB_QUICK,
  EDITOR_TAB_POPUP,
  TOOLBAR,
  TOOL_WINDOW_TOOLBAR,
  WINDOW_MENU,
  SYSTEM_NOTIFICATION,
  IDE_NOTIFICATION,
  CHANGES_VIEW_POPUP,
  SESSION_LINK,
  PROMO_TOOLTIP,
  PROMO_WELCOME_PAGE,
  PROMO_IDE_START,
  PROMO_LINK,
  WORKFLOW_RUN,
  WORKFLOW_AUTHORING,
  WHATS_NEW,
  WHATS_NEW_PROJECT,
  AI_ASSISTANT_SWITCH,
  EDITOR_EMPTY_STATE,
  MOBILE,
}
