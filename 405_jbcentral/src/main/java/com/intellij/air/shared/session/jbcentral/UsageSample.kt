package com.intellij.air.shared.session.jbcentral

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/** Amount used, in USD, at a given time. */
@ApiStatus.Internal
@Serializable
data class UsageSample(
  @JvmField val timestampMs: Long = 0,
  @JvmField val usedUsd: Double = 0.0,
)
