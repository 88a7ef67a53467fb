package com.intellij.junie.rpc.ide.rpc.http

import com.intellij.junie.rpc.ide.core.llm.ModelRegistry

/**
 * Authentication configuration for the RPC server.
 *
 * By default, authentication is disabled.
 *
 * @property enableAuth Whether authentication is enabled
 * @property rpcToken The expected auth token
 * @property modelsProvider Optional provider for model discovery
 */
data class RpcAuthConfig(
    val enableAuth: Boolean = false,
    val rpcToken: String = "",
    val modelsProvider: (suspend () -> ModelRegistry)? = null,
) {
    /**
     * withToken always sets enableAuth to true; building with a token but leaving enableAuth at
     * its default false means authentication stays disabled.
     */
    companion object {
        /** No authentication */
        val NoAuth = RpcAuthConfig()

        /** Token-based authentication */
        fun withToken(token: String, modelsProvider: (suspend () -> ModelRegistry)? = null) =
            RpcAuthConfig(enableAuth = true, rpcToken = token, modelsProvider = modelsProvider)
    }
}
