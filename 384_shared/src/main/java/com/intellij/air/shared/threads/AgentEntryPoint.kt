/*
 * Lists the places from which an agent session can be opened, as an internal enum marked for
 * kotlinx.serialization. That library encodes entries by name by default, so renaming or removing
 * one breaks decoding of values written under the old name.
 */
package com.intellij.air.shared.threads

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Where the user was when an agent session was opened.
 */
@Serializable
@ApiStatus.Internal
enum class AgentEntryPoint {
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
