/*
 * Declares the single-method callback through which application-level subscribers on the message
 * bus receive each published analysis invalidation.
 */
package com.intellij.air.backend.session.api

import com.intellij.util.messages.Topic
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AgentSessionAnalysisInvalidationListener {
  fun sessionAnalysisInvalidated(invalidation: AgentSessionAnalysisInvalidation)

  companion object {
    // JvmField exposes TOPIC as a static field, so Java callers reach it without the companion
    // accessor.
    @JvmField
    @Topic.AppLevel
    val TOPIC: Topic<AgentSessionAnalysisInvalidationListener> =
      Topic.create("AIR Session Analysis Invalidation", AgentSessionAnalysisInvalidationListener::class.java)
  }
}
