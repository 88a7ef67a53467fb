/*
 * Holds one generation attempt: launch route, one-shot model choice and optional model family,
 * built from a commit-message candidate or a manual plan.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotEffortPolicy
import com.intellij.air.backend.session.api.AgentOneShotModelChoice
import com.intellij.air.shared.prompt.AgentModelFamily
import com.intellij.air.shared.session.AgentCommitMessageCandidate
import com.intellij.air.shared.session.AgentLaunchRoute

/**
 * One scheduled attempt in the generation plan.
 */
internal data class GenerationAttempt(val route: AgentLaunchRoute, val modelChoice: AgentOneShotModelChoice, val family: AgentModelFamily?) {

    /**
     * With a model family, the choice is that single family; without one, it is the agent default;
     * both prefer low effort.
     */
    constructor(candidate: AgentCommitMessageCandidate) : this(
        candidate.route,
        candidate.modelFamily?.let { family ->
            AgentOneShotModelChoice.Families(listOf(family), AgentOneShotEffortPolicy.PREFER_LOW)
        } ?: AgentOneShotModelChoice.AgentDefault(AgentOneShotEffortPolicy.PREFER_LOW),
        candidate.modelFamily,
    )

    /**
     * Manual plans take the profile's generation preferences and fast mode, and record no family.
     */
    constructor(manual: AgentCommitMessageAttemptPlan.Manual) : this(
        manual.route,
        AgentOneShotModelChoice.Profile(
            manual.profile.generationPreferences,
            manual.profile.fastMode,
        ),
        null,
    )
}
