/*
 * Function object that returns the id of a given agent thread.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.AgentThread

object AgentThreadIdGetter : (AgentThread) -> String {
    override fun invoke(receiver: AgentThread): String = receiver.id
}
