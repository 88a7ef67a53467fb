/*
 * Lists the places an agent can be reached from. Because the enum is serializable, renaming or
 * removing a constant changes how its encoded form is read back.
 */
package com.intellij.air.shared.threads

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public enum class AgentEntryPoint {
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
}
