package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.prompt.ui.AgentSkillIcons
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipIcon
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.frontend.session.view.gui.references.detectAirSkillLink
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.icons.AllIcons

import javax.swing.Icon

/**
 * The AIR-owned chip icon for a chip href, or `null` when the href matches no chip rule (a plain
 * http/mail link, etc. keeps no icon).
 */
fun chipLinkIcon(href: String, commitChip: Boolean = false): Icon? = when {
  // commitChip wins over every href rule, so the href is ignored for commit chips.
  commitChip -> AllIcons.Vcs.CommitNode
  href.startsWith("air-skill://") -> skillChipIcon(href)
  // An attachment chip gets its own [AttachmentChipIcon].
  href.startsWith("air-attachment://") -> AttachmentChipIcon(href)
  // Checked after the air-skill and air-attachment prefixes, so those hrefs never reach
  // session-link detection.
  agentPromptSessionLinkChipInfo(href) != null -> agentPromptSessionLinkChipIcon
  else -> null
}

/** The shared list-of-files icon (`AllIcons.Actions.ListFiles`) used as the default attachment chip icon. */
internal val DEFAULT_ATTACHMENT_CHIP_ICON: Icon get() = AllIcons.Actions.ListFiles

/** The skill icon keyed by [com.intellij.air.frontend.session.view.gui.references.AirSkillLinkInfo.iconKey], or the generic skills icon. */
private fun skillChipIcon(href: String): Icon {
  // An unparsable skill href still gets the generic skills icon, so every air-skill href yields an
  // icon.
  val info = detectAirSkillLink(href) ?: return AirSharedCoreIcons.Skills
  return AgentSkillIcons.icon(info.iconKey)
}
