/*
 * Suspending function that hands its string to the hook bridge's createLaunchSettingsArgument and
 * returns the produced value.
 */
package com.intellij.air.backend.claude.threads

class CreateLaunchSettingsArgumentReference(private val receiver: ClaudeHookBridge) : suspend (String) -> String {
    override suspend fun invoke(p0: String): String = receiver.createLaunchSettingsArgument(p0)
}
