package com.intellij.air.acp.cloud

/**
 * The outcome of an initial cloud prompt: the `logicalTurnId` of the message that ran, if any.
 */
data class AirCloudInitialPromptTurn(@JvmField val logicalTurnId: String?)
