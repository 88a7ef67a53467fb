package com.jetbrains.php.debug.tunnel

/**
 * A listening endpoint the debugger connects to, given as [host] and [port].
 */
data class PhpDebugEndpoint(val host: String, val port: Int)
