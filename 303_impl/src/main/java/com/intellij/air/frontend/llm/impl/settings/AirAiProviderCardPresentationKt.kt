/*
 * Maps each access option to a string id for provider card selectors, keeping workspace and
 * license options distinct.
 */
@file:JvmName("AirAiProviderCardPresentationKt")

package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption

private const val FREE_ACCESS_ID = "free"

/**
 * A kind prefix keeps ids apart, so org 7 with workspace 3 gives workspace:7:3 and license 5 gives
 * license:5.
 */
internal val AirJcpAiAccessOption.cardSelectorId: String
  get() = when (this) {
    is AirJcpAiAccessOption.Workspace -> "workspace:${orgId}:${workspaceId}"
    is AirJcpAiAccessOption.License -> "license:${licenseId}"
  }
