@file:JvmName("RpcConnectionWithSessionIdKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

// Builds an instance by configuring a Builder with the given block.
fun RpcConnectionWithSessionId(block: RpcConnectionWithSessionId.Builder.() -> Unit): RpcConnectionWithSessionId =
    RpcConnectionWithSessionId.Builder().apply(block).build()
