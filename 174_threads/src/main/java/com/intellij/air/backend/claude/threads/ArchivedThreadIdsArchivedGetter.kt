/*
 * Function object that returns whether a given backend thread is archived.
 */
package com.intellij.air.backend.claude.threads

object ArchivedThreadIdsArchivedGetter : (ClaudeBackendThread) -> Boolean {
    override fun invoke(receiver: ClaudeBackendThread): Boolean = receiver.archived
}
