/*
 * Merges an incoming presentation patch into a thread's stored canonical presentation and returns
 * the next canonical state together with a read state. mergePresentation decides whether the
 * patch's activity may replace the stored one, then derives the activity occurrence and the
 * displayed activity. It hands title, evidence and timestamp merging to the private helpers and
 * the api merge functions. Stored fields such as statesOccurrence, lastSourceActivity and
 * titleAuthority are carried forward so that later patches are judged against them.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentSessionActivityAuthority
import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.mergeAgentSessionActivity
import com.intellij.air.backend.session.api.mergeAgentSessionActivityEvidence
import com.intellij.air.backend.session.api.mergeAgentSessionUpdatedAt
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentThreadActivityBucket
import com.intellij.air.shared.core.activityBucket
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrenceKind
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.openapi.diagnostic.Logger

import java.util.UUID

internal val LOG = Logger.getInstance(AgentThreadPresentationModel::class.java)

internal fun mergePresentation(
  existing: CanonicalAgentThreadPresentation?,
  patch: AgentThreadPresentationPatch,
  readState: AgentSessionReadState?,
): MergedCanonicalPresentation {
  val existingPresentation = existing?.presentation
  val existingStatesOccurrence = existing?.statesOccurrence == true
  val patchStatesOccurrence = patch.evidence.statesOccurrence
  // Because && binds tighter than ||, the incoming activity is ignored in two cases: the stored
  // state tracks occurrences but the patch does not, or a SNAPSHOT patch reaches a presentation
  // flagged protectsFromProviderSnapshot.
  val preserveLiveSemanticActivity =
    existingStatesOccurrence && !patchStatesOccurrence ||
    (patch.evidence == AgentSessionActivityEvidence.SNAPSHOT && existing?.protectsFromProviderSnapshot == true)
  // This is null when the patch has no activity or live activity is preserved, and
  // acceptedIncoming is then false. An occurrence-bearing patch or a staleness bypass forces the
  // incoming side's authority.
  val mergedActivity = patch.activity?.takeIf { !preserveLiveSemanticActivity }?.let {
    mergeAgentSessionActivity(
      existingActivity = existingPresentation?.activity,
      incomingActivity = it,
      evidence = patch.evidence,
      existingUpdatedAt = existingPresentation?.updatedAt,
      incomingUpdatedAt = patch.updatedAt,
      forceIncomingAuthority = patch.bypassActivityStaleness || patchStatesOccurrence,
    )
  }
  val acceptedIncoming = mergedActivity?.acceptedIncoming == true
  // For occurrence-tracking state, presentation.activity holds the read-state-adjusted value.
  // lastSourceActivity, the raw last accepted activity, is therefore preferred as the source.
  val existingSourceActivity = if (existingStatesOccurrence) {
    existing?.lastSourceActivity ?: existingPresentation?.activity
  } else {
    existingPresentation?.activity
  }
  // A new thread whose patch carries no activity starts as READY.
  val sourceActivity = mergedActivity?.activity ?: existingSourceActivity ?: AgentSessionActivity.READY
  // An occurrence patch uses its own occurrence, or the stored one only if the stored state
  // already tracked occurrences. A rejected activity keeps the stored occurrence. Otherwise
  // neither side tracks occurrences and compatibilityOccurrence synthesizes one.
  val activityOccurrence = when {
    patchStatesOccurrence -> patch.activityOccurrence ?: existingPresentation?.activityOccurrence.takeIf {
      existingStatesOccurrence
    }
    !acceptedIncoming -> existingPresentation?.activityOccurrence
    else -> compatibilityOccurrence(existing = existing, activity = sourceActivity)
  }
  val statesOccurrence = existingStatesOccurrence || patchStatesOccurrence
  // A caller-supplied read state always wins. One is observed here only for an occurrence patch
  // that arrives without one.
  val nextReadState = if (patchStatesOccurrence && readState == null) {
    AgentSessionReadState.observe(
      occurrence = activityOccurrence,
      previousSourceActivity = existingPresentation?.activity,
    )
  } else {
    readState
  }
  // The displayed activity can differ from sourceActivity only once occurrences are tracked and a
  // read state exists.
  val presentedActivity = if (statesOccurrence && nextReadState != null) {
    nextReadState.present(sourceActivity = sourceActivity, occurrence = activityOccurrence)
  } else {
    sourceActivity
  }
  val mergedTitle = mergeAgentSessionTitle(
    existingTitle = existingPresentation?.title,
    existingAuthority = existing?.titleAuthority,
    existingUpdatedAt = existing?.titleUpdatedAt,
    incomingTitle = patch.title,
    incomingAuthority = patch.titleAuthority,
    incomingUpdatedAt = patch.updatedAt,
    bypassTitleStaleness = patch.bypassActivityStaleness,
  )
  return MergedCanonicalPresentation(
    canonical = CanonicalAgentThreadPresentation(
      presentation = AgentThreadPresentation(
        title = mergedTitle.title,
        activity = presentedActivity,
        updatedAt = mergeAgentSessionUpdatedAt(existingPresentation?.updatedAt, patch.updatedAt),
        userColor = if (patch.updatesUserColor) {
          patch.userColor
        } else {
          existingPresentation?.userColor
        },
        outlivesIdeExit = patch.outlivesIdeExit
          ?: existingPresentation?.outlivesIdeExit
          ?: false,
        activityOccurrence = activityOccurrence,
      ),
      titleAuthority = mergedTitle.authority,
      titleUpdatedAt = mergedTitle.updatedAt,
      activityEvidence = mergeCanonicalActivityEvidence(
        existing = existing,
        incomingActivity = patch.activity,
        incomingEvidence = patch.evidence,
        acceptedIncomingActivity = acceptedIncoming,
      ),
      statesOccurrence = statesOccurrence,
      lastSourceActivity = if (acceptedIncoming) {
        sourceActivity
      } else {
        existing?.lastSourceActivity
      },
    ),
    readState = nextReadState,
  )
}

// Creates a new occurrence when the activity enters the done or attention bucket; otherwise keeps the existing one.
private fun compatibilityOccurrence(
  existing: CanonicalAgentThreadPresentation?,
  activity: AgentSessionActivity,
): AgentSessionActivityOccurrence? {
  val bucket = activityBucket(activity)
  val completion = when (bucket) {
    AgentThreadActivityBucket.DONE -> AgentSessionActivityOccurrenceKind.COMPLETED
    AgentThreadActivityBucket.ATTENTION -> AgentSessionActivityOccurrenceKind.NEEDS_ATTENTION
    else -> null
  }
  if (completion != null) {
    // With no stored state, existingBucket is null and never equals bucket, so the first DONE
    // activity gets a COMPLETED occurrence. A second DONE in a row keeps the stored occurrence
    // instead of minting another.
    val existingBucket = existing?.lastSourceActivity?.let(::activityBucket)
    if (bucket != existingBucket) {
      return AgentSessionActivityOccurrence(completion, "compatibility:${UUID.randomUUID()}")
    }
  }
  return existing?.presentation?.activityOccurrence
}

private fun mergeCanonicalActivityEvidence(
  existing: CanonicalAgentThreadPresentation?,
  incomingActivity: AgentSessionActivity?,
  incomingEvidence: AgentSessionActivityEvidence,
  acceptedIncomingActivity: Boolean,
): AgentSessionActivityEvidence {
  val existingEvidence = existing?.activityEvidence
  // An accepted SEMANTIC activity replaces the stored evidence outright. Other accepted evidence
  // is merged with the stored evidence. A rejected or absent activity keeps the stored evidence,
  // or takes the incoming evidence if nothing is stored.
  return when {
    incomingActivity != null && acceptedIncomingActivity -> {
      when {
        incomingEvidence.authority == AgentSessionActivityAuthority.SEMANTIC -> incomingEvidence
        existingEvidence != null -> mergeAgentSessionActivityEvidence(existingEvidence, incomingEvidence)
        else -> incomingEvidence
      }
    }
    else -> existingEvidence ?: incomingEvidence
  }
}

private fun mergeAgentSessionTitle(
  existingTitle: String?,
  existingAuthority: CanonicalAgentThreadTitleAuthority?,
  existingUpdatedAt: Long?,
  incomingTitle: String?,
  incomingAuthority: CanonicalAgentThreadTitleAuthority?,
  incomingUpdatedAt: Long?,
  bypassTitleStaleness: Boolean,
): MergedAgentSessionTitle {
  // A patch without a title keeps the stored title, authority and time. A missing stored title
  // becomes the empty string.
  if (incomingTitle == null) {
    return MergedAgentSessionTitle(
      title = existingTitle.orEmpty(),
      authority = existingAuthority,
      updatedAt = existingUpdatedAt,
    )
  }
  // A SNAPSHOT title never overwrites a non-blank UPDATE title unless staleness is bypassed.
  if (!bypassTitleStaleness &&
      !existingTitle.isNullOrBlank() &&
      existingAuthority == CanonicalAgentThreadTitleAuthority.UPDATE &&
      incomingAuthority == CanonicalAgentThreadTitleAuthority.SNAPSHOT) {
    return MergedAgentSessionTitle(
      title = existingTitle,
      authority = existingAuthority,
      updatedAt = existingUpdatedAt,
    )
  }
  // An older title loses; for example, stored 200 against incoming 150 keeps the stored title. If
  // either timestamp is null, this check is skipped.
  if (!existingTitle.isNullOrBlank() &&
      !bypassTitleStaleness &&
      existingUpdatedAt != null &&
      incomingUpdatedAt != null &&
      incomingUpdatedAt < existingUpdatedAt) {
    return MergedAgentSessionTitle(
      title = existingTitle,
      authority = existingAuthority,
      updatedAt = existingUpdatedAt,
    )
  }
  // Otherwise the incoming title, authority and time replace the stored ones, and this also
  // happens whenever the stored title is blank.
  return MergedAgentSessionTitle(
    title = incomingTitle,
    authority = incomingAuthority,
    updatedAt = incomingUpdatedAt,
  )
}
