/*
 * Carries what is shown for an agent thread: its title and activity, plus an optional timestamp,
 * color and activity occurrence.
 */
package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable

/**
 * Since the class is serializable and its optional fields default to null, input that omits them
 * still decodes.
 */
@Serializable
public data class AgentThreadPresentation(
  @JvmField public val title: String,
  @JvmField public val activity: AgentSessionActivity,
  @JvmField public val updatedAt: Long? = null,
  @JvmField public val userColor: AgentThreadUserColor? = null,
  @JvmField public val activityOccurrence: AgentSessionActivityOccurrence? = null,
)
