package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.PromptTargetMode
import com.intellij.air.frontend.prompt.composer.airAlphaBadge
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.genui.AgentSessionGenUiFlagValues
import com.intellij.icons.AllIcons

/**
 * Read only when every other condition in the builder has already passed.
 */
internal fun isAgentUiOnByDefault(): Boolean = AgentSessionGenUiFlagValues.defaultOn()

/**
 * Builds the agent UI context action, offered only for new-session launches that deliver a server,
 * when it has not been requested yet and the agent UI is not already on by default.
 */
internal fun buildAgentUiAddContextAction(
  targetMode: PromptTargetMode,
  hasActiveExtensionTab: Boolean,
  destination: AgentSessionViewDestination,
  deliversServer: Boolean,
  alreadyRequested: Boolean,
  onChosen: () -> Unit,
): AgentPromptAddContextAction? {
  // Short-circuit order means the default-on flag is checked last.
  if (!offersNewSessionLaunchOption(targetMode, hasActiveExtensionTab, destination) ||
      !deliversServer ||
      alreadyRequested ||
      isAgentUiOnByDefault()) {
    // Null means the popup offers no agent UI entry.
    return null
  }

  return AgentPromptAddContextAction(
    title = AgentPromptBundle.message("popup.add.context.agent.ui.text"),
    description = AgentPromptBundle.message("popup.add.context.agent.ui.description"),
    icon = AllIcons.Toolwindows.WebToolWindow,
    badge = airAlphaBadge(),
    onChosen = onChosen,
  )
}
