/*
 * Suspending function without arguments that returns the result of
 * resolveExecutableOrDefaultViaTerminalResolver.
 */
package com.intellij.air.backend.claude.threads

class ResolveExecutableReference(private val receiver: ClaudeCliSupport) : suspend () -> String {
    override suspend fun invoke(): String = receiver.resolveExecutableOrDefaultViaTerminalResolver()
}
