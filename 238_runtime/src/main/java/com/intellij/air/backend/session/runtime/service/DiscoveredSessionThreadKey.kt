/*
 * Identifies a discovered thread by its source key and thread id, using data-class value equality.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey

import kotlin.jvm.JvmField

internal data class DiscoveredSessionThreadKey(
  val sourceKey: AgentThreadSourceKey,
  @JvmField val threadId: String,
)
