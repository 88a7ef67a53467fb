/*
 * Maps a thread GUI tool type to the localized past-tense verb and the icon for a completed action
 * row. Both functions use exhaustive when expressions without an else branch, so a new tool type
 * fails compilation here until both mappings cover it. A null type gets the generic "used" verb
 * and the platform external-tools icon.
 */
@file:JvmName("ToolIconsKt")

package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.icons.AllIcons
import javax.swing.Icon

/** Past-tense verb for a completed action row. */
internal fun toolVerb(toolType: ThreadGuiToolType?): String = when (toolType) {
  // Verbs are looked up by key in ThreadGuiInterfaceBundle, so the wording lives in the messages
  // bundle.
  ThreadGuiToolType.Run -> ThreadGuiInterfaceBundle.message("workflow.row.verb.ran")
  ThreadGuiToolType.Mcp -> ThreadGuiInterfaceBundle.message("workflow.row.verb.called")
  ThreadGuiToolType.Read -> ThreadGuiInterfaceBundle.message("workflow.row.verb.read")
  ThreadGuiToolType.Edit -> ThreadGuiInterfaceBundle.message("workflow.row.verb.edited")
  ThreadGuiToolType.Search -> ThreadGuiInterfaceBundle.message("workflow.row.verb.searched")
  ThreadGuiToolType.Fetch -> ThreadGuiInterfaceBundle.message("workflow.row.verb.fetched")
  ThreadGuiToolType.Delete -> ThreadGuiInterfaceBundle.message("workflow.row.verb.deleted")
  ThreadGuiToolType.Move -> ThreadGuiInterfaceBundle.message("workflow.row.verb.moved")
  // Plan, Skill, Subagent, Think, SwitchMode and null all share the "used" verb, yet toolIcon
  // gives each its own icon.
  ThreadGuiToolType.Plan,
  ThreadGuiToolType.Skill,
  ThreadGuiToolType.Subagent,
  ThreadGuiToolType.Think,
  ThreadGuiToolType.SwitchMode,
  null,
    -> ThreadGuiInterfaceBundle.message("workflow.row.verb.used")
}

/**
 * Subagent takes its icon from the shared core icon set and null from the platform's general
 * icons; the other types use this frontend's icons.
 */
internal fun toolIcon(toolType: ThreadGuiToolType?): Icon = when (toolType) {
  ThreadGuiToolType.Run -> AirThreadGUIFrontendIcons.Terminal
  ThreadGuiToolType.Mcp -> AirThreadGUIFrontendIcons.Mcp
  ThreadGuiToolType.Read -> AirThreadGUIFrontendIcons.Read
  ThreadGuiToolType.Edit -> AirThreadGUIFrontendIcons.Edit
  ThreadGuiToolType.Search -> AirThreadGUIFrontendIcons.Search
  ThreadGuiToolType.Fetch -> AirThreadGUIFrontendIcons.RetrieveData
  ThreadGuiToolType.Delete -> AirThreadGUIFrontendIcons.Delete
  ThreadGuiToolType.Move -> AirThreadGUIFrontendIcons.Move
  ThreadGuiToolType.Plan -> AirThreadGUIFrontendIcons.Plan
  ThreadGuiToolType.Skill -> AirThreadGUIFrontendIcons.Skill
  ThreadGuiToolType.Subagent -> AirSharedCoreIcons.Agent
  ThreadGuiToolType.Think -> AirThreadGUIFrontendIcons.Thinking
  ThreadGuiToolType.SwitchMode -> AirThreadGUIFrontendIcons.SwitchMode
  null -> AllIcons.General.ExternalTools
}
