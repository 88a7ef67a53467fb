/*
 * A catalog agent descriptor that passes its id, name and thread source to the base, with public
 * catalog visibility always false.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.log.StructuredSessionSource

/**
 * The constructor is private, so only this class can create instances.
 */
class UnavailableAcpCatalogAgentDescriptor private constructor(
  agentId: String,
  displayName: String,
  threadSource: StructuredSessionSource,
) : BaseAcpCatalogAgentDescriptor(
  agentId = agentId,
  displayName = displayName,
  threadSource = threadSource,
  publicCatalogVisible = false,
)
