/*
 * Holds a fixed catalog icon table and a factory for read-only fallback descriptors, whose
 * presentation comes from the given keys with a generic messages icon.
 */
@file:JvmName("AcpCatalogAgentDescriptorKt")

package com.intellij.air.acp

import com.intellij.air.acp.api.MEGACHAT_ACP_AGENT_ID
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.icons.AllIcons
import javax.swing.Icon

/**
 * The single key is derived from MEGACHAT_ACP_AGENT_ID; checkNotNull throws IllegalStateException
 * when this file's class initializes if that id maps to no catalog AgentId.
 */
internal val ACP_CATALOG_ICONS: Map<AgentId, Icon> = mapOf(
  checkNotNull(acpCatalogAgentId(MEGACHAT_ACP_AGENT_ID.fullId)) to AirSharedCoreIcons.Megachat,
)

/**
 * Produces a descriptor without prompt launch support.
 */
internal fun acpCatalogFallbackDescriptor(
  agentId: AgentId,
  presentationKeys: AcpFallbackPresentationKeys,
  threadSource: AgentSessionSource,
): AcpReadOnlyAgentDescriptor = AcpReadOnlyAgentDescriptor(
  agentId = agentId,
  agentPresentation = createAgentPresentation(
    agentId = agentId,
    displayNameKey = presentationKeys.displayNameKey,
    newThreadLabelKey = presentationKeys.newThreadLabelKey,
    cliMissingMessageKey = presentationKeys.cliMissingMessageKey,
    icon = AllIcons.Toolwindows.ToolWindowMessages,
    displayNameFallback = presentationKeys.displayNameFallback,
  ),
  threadSource = threadSource,
)
