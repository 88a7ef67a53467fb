/*
 * Pairs an agent thread activity bucket with an optional session provider key, exposed as JVM
 * fields.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionProviderKey
import com.intellij.air.shared.core.AgentThreadActivityBucket
import kotlin.jvm.JvmField

data class AgentThreadsRememberedBucket(
  @JvmField val bucket: AgentThreadActivityBucket,
  @JvmField val providerKey: SessionProviderKey?,
)
