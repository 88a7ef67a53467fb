/*
 * Suspending function that passes its string to the hook bridge's createLaunchSettingsArgument and
 * returns that result.
 */
package com.intellij.air.backend.claude.threads

class CreateLaunchSettingsArgumentFallbackReference(private val receiver: ClaudeHookBridge) : suspend (String) -> String {
    override suspend fun invoke(p0: String): String = receiver.createLaunchSettingsArgument(p0)
}
