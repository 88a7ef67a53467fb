package com.intellij.air.frontend.llm.impl.jcp.access

/**
 * Settings available for JCP.
 */
internal class AirJcpSettings(val accessType: AirJcpAccessType, val creditsState: AirJcpCreditsState = AirJcpCreditsState.Loading)
