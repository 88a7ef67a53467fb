package com.intellij.air.acp.trace

import kotlin.jvm.JvmField

/**
 * Position of a trajectory step: event sequence number and timestamp in milliseconds.
 */
internal data class AcpTrajectoryTracePosition(@JvmField val seq: Long, @JvmField val timestampMs: Long)
