package com.intellij.junie.rpc.ide.rpc.http

/**
 * Configuration for the RPC HTTP server.
 *
 * @property port Port to listen on (0 = ephemeral, OS assigns)
 * @property host Host to bind to (default: "127.0.0.1", loopback only)
 * @property authConfig Authentication configuration (default: no auth)
 */
data class RpcHttpServerConfig(
    val port: Int = 0,
    val host: String = "127.0.0.1",
    val authConfig: RpcAuthConfig = RpcAuthConfig.NoAuth,
)
