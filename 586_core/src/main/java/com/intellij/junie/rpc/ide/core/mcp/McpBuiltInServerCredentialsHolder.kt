/*
 * Holds app-wide credentials for the built-in MCP server plus a one-time session claim. Writers
 * replace the credentials through setCredentials, readers observe them through the read-only
 * credentials flow, and tryClaimSession hands the claim to a single caller.
 */
package com.intellij.junie.rpc.ide.core.mcp

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Service(Service.Level.APP)
class McpBuiltInServerCredentialsHolder {

    private val _credentials = MutableStateFlow<McpBuiltInServerCredentials?>(null)
    val credentials: StateFlow<McpBuiltInServerCredentials?> = _credentials.asStateFlow()

    private val _sessionStarted = AtomicBoolean(false)

    companion object {
        @JvmStatic
        fun getInstance(): McpBuiltInServerCredentialsHolder = service()
    }

    /**
     * compareAndSet lets only the first call succeed, even across threads: the first returns true
     * and every later one false, because nothing resets the flag.
     */
    fun tryClaimSession(): Boolean = _sessionStarted.compareAndSet(false, true)

    fun setCredentials(creds: McpBuiltInServerCredentials?) {
        _credentials.value = creds
    }
}
