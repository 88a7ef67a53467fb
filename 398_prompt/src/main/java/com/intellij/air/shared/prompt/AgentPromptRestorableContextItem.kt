/*
 * Serializable record of one prompt context item: a source id and text, an optional image, and
 * paths.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so data missing any field still decodes.
 */
@ApiStatus.Internal
@Serializable
data class AgentPromptRestorableContextItem(
  @JvmField val sourceId: String = "",
  @JvmField val source: String = "",
  @JvmField val image: AgentPromptRestorableImage? = null,
  @JvmField val paths: List<AgentPromptRestorablePath> = emptyList(),
)
