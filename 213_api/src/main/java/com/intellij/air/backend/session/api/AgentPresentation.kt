/*
 * Builds an AgentPresentation for one agent by passing its text keys through and replacing both
 * icons with their rpcId values; most keys fall back to shared defaults when a caller omits them.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.defaultAgentDisplayName
import com.intellij.ide.ui.icons.rpcId
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

/**
 * Defaults may read earlier parameters, so omitting monochromeIcon reuses icon, omitting
 * quickStartLabelKey reuses newThreadLabelKey, and displayNameFallback comes from
 * defaultAgentDisplayName(agentId).
 */
@ApiStatus.Internal
fun createAgentPresentation(
  agentId: String,
  displayNameKey: String?,
  newThreadLabelKey: String,
  cliMissingMessageKey: String,
  icon: Icon,
  monochromeIcon: Icon = icon,
  displayNameFallback: String = defaultAgentDisplayName(agentId),
  newThreadTitleKey: String = "toolwindow.action.new.thread",
  quickStartLabelKey: String = newThreadLabelKey,
  quickStartActionTextKey: String = "action.AgentThreads.NewThreadQuick.text",
  quickStartActionTargetDescriptionKey: String = "action.AgentThreads.NewThreadQuick.target.description",
  newThreadDescriptionKey: String? = null,
  fullAccessThreadLabelKey: String? = null,
  fullAccessThreadModeLabelKey: String? = null,
): AgentPresentation {
  // The presentation stores icon ids rather than Icon objects; when monochromeIcon was left at its
  // default, both ids come from the same icon.
  return AgentPresentation(
    displayNameKey = displayNameKey,
    displayNameFallback = displayNameFallback,
    newThreadLabelKey = newThreadLabelKey,
    newThreadTitleKey = newThreadTitleKey,
    quickStartLabelKey = quickStartLabelKey,
    quickStartActionTextKey = quickStartActionTextKey,
    quickStartActionTargetDescriptionKey = quickStartActionTargetDescriptionKey,
    newThreadDescriptionKey = newThreadDescriptionKey,
    cliMissingMessageKey = cliMissingMessageKey,
    fullAccessThreadLabelKey = fullAccessThreadLabelKey,
    fullAccessThreadModeLabelKey = fullAccessThreadModeLabelKey,
    iconId = icon.rpcId(),
    monochromeIconId = monochromeIcon.rpcId(),
  )
}
