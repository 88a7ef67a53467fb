/*
 * Builds a WarmupSnapshotResponse by running a block against a fresh Builder and then calling
 * build().
 */
@file:JvmName("WarmupSnapshotResponseKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
public fun WarmupSnapshotResponse(block: WarmupSnapshotResponse.Builder.() -> Unit):
    WarmupSnapshotResponse {
  // Promising exactly one call lets callers assign outer vals inside the block.
  contract {
    callsInPlace(block, InvocationKind.EXACTLY_ONCE)
  }
  val _builder: WarmupSnapshotResponse.Builder = WarmupSnapshotResponse.Builder()
  return _builder.apply(block).build()
}
