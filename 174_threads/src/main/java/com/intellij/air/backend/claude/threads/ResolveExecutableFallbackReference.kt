/*
 * Suspending, argument-free function that returns the CLI support's
 * resolveExecutableOrDefaultViaTerminalResolver result.
 */
package com.intellij.air.backend.claude.threads

class ResolveExecutableFallbackReference(private val receiver: ClaudeCliSupport) : suspend () -> String {
    override suspend fun invoke(): String = receiver.resolveExecutableOrDefaultViaTerminalResolver()
}
