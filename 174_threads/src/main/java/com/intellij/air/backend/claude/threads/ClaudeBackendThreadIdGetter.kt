/*
 * Function object that returns the id of a given backend thread.
 */
package com.intellij.air.backend.claude.threads

object ClaudeBackendThreadIdGetter : (ClaudeBackendThread) -> String {
    override fun invoke(receiver: ClaudeBackendThread): String = receiver.id
}
