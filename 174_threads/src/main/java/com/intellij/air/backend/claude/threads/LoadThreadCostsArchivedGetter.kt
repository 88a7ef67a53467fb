/*
 * Function object that returns the archived flag of a given backend thread.
 */
package com.intellij.air.backend.claude.threads

object LoadThreadCostsArchivedGetter : (ClaudeBackendThread) -> Boolean {
    override fun invoke(receiver: ClaudeBackendThread): Boolean = receiver.archived
}
