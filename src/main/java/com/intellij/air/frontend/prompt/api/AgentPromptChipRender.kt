/*
 * Immutable display data for a prompt chip; only text is required, and the other parts default to
 * null.
 */
package com.intellij.air.frontend.prompt.api

import javax.swing.Icon

import kotlin.jvm.JvmField

data class AgentPromptChipRender(
  @JvmField val text: String,
  @JvmField val tooltipText: String? = null,
  @JvmField val icon: Icon? = null,
  @JvmField val secondaryText: String? = null,
)
