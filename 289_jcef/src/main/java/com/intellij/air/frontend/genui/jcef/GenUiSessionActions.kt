/*
 * Declares the IDE operations a session card triggers, each suspending and returning a
 * GenUiIdeOutcome.
 */
package com.intellij.air.frontend.genui.jcef

/**
 * What a session card can do in the IDE.
 */
interface GenUiSessionActions {
    suspend fun openSession(id: String): GenUiIdeOutcome

    suspend fun archiveSession(id: String): GenUiIdeOutcome

    suspend fun newSession(): GenUiIdeOutcome

    /**
     * With no IDE behind it, open and archive give NOT_FOUND and new gives NO_PROJECT.
     */
    object None : GenUiSessionActions {
        override suspend fun openSession(id: String): GenUiIdeOutcome = GenUiIdeOutcome.NOT_FOUND

        override suspend fun archiveSession(id: String): GenUiIdeOutcome = GenUiIdeOutcome.NOT_FOUND

        override suspend fun newSession(): GenUiIdeOutcome = GenUiIdeOutcome.NO_PROJECT
    }
}
