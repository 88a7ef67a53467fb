/*
 * Shared helpers for the channel mirror: its logger, its envelope buffer size, and readers of a
 * snapshot's starting seq and state.
 */
@file:JvmName("AirIdeChannelMirrorImplKt")

package com.intellij.air.shared.airIde

import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonObject

internal val LOG = Logger.getInstance(AirIdeChannelMirrorImpl::class.java)

internal const val ENVELOPE_BUFFER = 1024

/**
 * If longOrNull gives null, seq starts at 0, so applyEnvelope accepts any positive seq.
 */
internal fun fromSeq(snapshot: JsonObject): Long = longOrNull(snapshot["fromSeq"]) ?: 0L

/**
 * A missing or non-object state becomes an empty object.
 */
internal fun snapshotState(snapshot: JsonObject): JsonObject = snapshot["state"] as? JsonObject ?: JsonObject(emptyMap())
