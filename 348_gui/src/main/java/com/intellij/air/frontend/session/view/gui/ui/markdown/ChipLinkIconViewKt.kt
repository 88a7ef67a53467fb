/*
 * Maps a chip link href to its leading icon: skill links by scheme, session links when chip info
 * is found, otherwise none.
 */
@file:JvmName("ChipLinkIconViewKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipIcon
import com.intellij.air.frontend.prompt.ui.agentPromptSessionLinkChipInfo
import com.intellij.air.shared.core.icons.AirSharedCoreIcons

import javax.swing.Icon

fun chipLinkIcon(href: String): Icon? = when {
  href.startsWith("air-skill://") -> AirSharedCoreIcons.Skills
  agentPromptSessionLinkChipInfo(href) != null -> agentPromptSessionLinkChipIcon
  else -> null
}
