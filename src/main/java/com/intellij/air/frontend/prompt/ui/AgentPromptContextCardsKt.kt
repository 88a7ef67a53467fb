@file:JvmName("AgentPromptContextCardsKt")

package com.intellij.air.frontend.prompt.ui

// Client property keys marking attachment cards and their hover state.
internal const val CONTEXT_ATTACHMENT_CARD_PROPERTY: String = "agentPromptContextAttachmentCard"
internal const val CONTEXT_ATTACHMENT_HOVERED_PROPERTY: String = "agentPromptContextAttachmentHovered"
