/*
 * Collects action and group id strings for the agent UI in nested objects grouped by area, so code
 * refers to one constant instead of repeating a literal. Every entry is a const val, which Kotlin
 * inlines at each use site as a compile-time constant.
 */
package com.intellij.air.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentActionIds {
  object Agents {
    const val OPEN_PAGE = "AirAgents.OpenPage"
  }

  object Preset {
    const val MANAGE = "AgentSessionPreset.Manage"
  }

  /**
   * Each id under Threads starts with AgentThreads. The nested objects add a further segment, as
   * in AgentThreads.TreePopup.Archive.
   */
  object Threads {
    const val ATTACH_PROJECT = "AgentThreads.AttachProject"
    const val OPEN_AGENT_SESSIONS_WINDOW = "AgentThreads.OpenAgentSessionsWindow"
    const val TOGGLE_CURRENT_PROJECT_ONLY = "AgentThreads.ToggleCurrentProjectOnly"
    const val OPEN_ON_SINGLE_CLICK = "AgentThreads.OpenOnSingleClick"
    const val AGENT_ACTIVITY_PLACEMENT = "AgentThreads.AgentActivityPlacement"
    const val LAYOUT = "AgentThreads.Layout"
    /**
     * The value ends in SwitchSourceAndAgentThreadView while the constant name says THREAD_VIEW,
     * so search by the value when tracing its use.
     */
    const val SWITCH_SOURCE_AND_THREAD_VIEW = "AgentThreads.SwitchSourceAndAgentThreadView"
    const val SESSION_FILTERS = "AgentThreads.SessionFilters"
    const val SELECT_OPENED_SESSION = "AgentThreads.SelectOpenedSession"
    const val TOOL_WINDOW_GEAR_ACTIONS = "AgentThreads.ToolWindow.GearActions"
    const val TOOL_WINDOW_TITLE_ACTIONS = "AgentThreads.ToolWindow.TitleActions"
    const val BIND_PENDING_AGENT_THREAD_FROM_EDITOR_TAB = "AgentThreads.BindPendingAgentThreadFromEditorTab"

    object MainToolbar {
      const val NEW_THREAD = "AgentThreads.MainToolbar.NewThread"
      const val ACTIVITY = "AgentThreads.MainToolbar.Activity"
    }

    object OutgoingCommitsPopup {
      const val GROUP = "AgentThreads.OutgoingCommits.Popup"
    }

    object TreePopup {
      /**
       * GROUP and EMPTY_AREA_GROUP differ only by the .EmptyArea suffix, so they are two separate
       * ids.
       */
      const val GROUP = "AgentThreads.TreePopup"
      const val EMPTY_AREA_GROUP = "AgentThreads.TreePopup.EmptyArea"
      const val ARCHIVE = "AgentThreads.TreePopup.Archive"
      const val DETACH_PROJECT = "AgentThreads.TreePopup.DetachProject"
      const val COPY_PROJECT_PATH = "AgentThreads.TreePopup.CopyProjectPath"
    }
  }
}
