@file:JvmName("RpcConnectionKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

/**
 * Runs block on a fresh Builder and then builds, so block must set all six fields.
 */
public fun RpcConnection(block: RpcConnection.Builder.() -> Unit): RpcConnection {
    val builder = RpcConnection.Builder()
    block(builder)
    return builder.build()
}
