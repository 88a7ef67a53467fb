/*
 * Keeps one workspace's session-row claims in two indexes that store and detach keep in step: per
 * provider by claim subject, and per local session identity by provider/subject key. Each mutating
 * call takes a caller-owned changed set and adds every identity whose claims were written,
 * re-registered or dropped. applySnapshot reconciles a provider's listing through remove and put.
 * put resolves the subject, merges session origins across the identity's claims and pushes the
 * registration to other providers. supersede removes agent claims of superseded identities.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId

private class WorkspaceClaims {
  /**
   * Empty inner maps are dropped by remove, so a present provider always has at least one claim.
   */
  val byProvider: HashMap<AgentSessionRowProviderId, LinkedHashMap<AgentSessionClaimSubject, StoredClaim>> = HashMap()
  /**
   * Reverse index of byProvider, emptied entries are removed by detach.
   */
  val byIdentity: HashMap<LocalSessionIdentity, LinkedHashMap<ClaimKey, StoredClaim>> = HashMap()
  val superseded: LinkedHashSet<LocalSessionIdentity> = LinkedHashSet()
  /**
   * Filled by store for claims whose rank kind is not alwaysConnected; nothing here removes
   * entries.
   */
  val agentListed: HashSet<LocalSessionIdentity> = HashSet()

  // Drops the owner's claims that the snapshot covers but no longer lists, unless they were updated
  // after the read started, then stores every listed claim.
  fun applySnapshot(
    owner: ClaimOwner,
    snapshot: AgentSessionRowClaims.Snapshot,
    resolution: AgentSessionSubjectResolution,
    changed: MutableSet<LocalSessionIdentity>,
  ) {
    val listed = snapshot.claims.mapTo(HashSet()) { it.subject }
    // Iterates a copied entry list because remove mutates the inner map and may drop it.
    for ((subject, stored) in (byProvider.get(owner.providerId)?.entries?.toList() ?: emptyList())) {
      if (subject !in listed
          && snapshot.coverage.covers(stored.visible.facts)
          && stored.visible.facts.updatedAt <= snapshot.readStartedAt) {
        remove(owner.providerId, subject, changed)
      }
    }
    for (claim in snapshot.claims) {
      put(owner, claim, resolution, changed)
    }
  }

  fun put(
    owner: ClaimOwner,
    claim: AgentSessionRowClaim,
    resolution: AgentSessionSubjectResolution,
    changed: MutableSet<LocalSessionIdentity>,
  ) {
    // Claims whose subject the resolution does not register are ignored.
    val resolved = resolution.registrations[claim.subject] ?: return
    val claims = byProvider.getOrPut(owner.providerId) { LinkedHashMap() }
    val existing = claims[claim.subject]
    // The shown origin folds every origin already stored for the identity into the resolved one:
    // with stored origins A and B it is resolved.mergedWith(A).mergedWith(B).
    val shownOrigin = byIdentity.get(resolved.localIdentity)?.values
                        ?.fold(resolved.sessionOrigin) { carried, stored -> carried.mergedWith(stored.visible.registration.sessionOrigin) }
                      ?: resolved.sessionOrigin
    val registration = resolved.copy(sessionOrigin = shownOrigin)
    // Skips the write when the registration is unchanged and the claim is either identical or
    // older than the stored one.
    if (existing != null && existing.visible.registration == registration
        && (existing.visible.claim == claim || existing.visible.facts.updatedAt > claim.facts.updatedAt)) {
      return
    }
    // A strictly newer stored claim keeps its claim and facts and only takes the new registration;
    // equal timestamps take the incoming claim.
    val next = if (existing != null && existing.visible.facts.updatedAt > claim.facts.updatedAt) {
      existing.withRegistration(registration)
    }
    else {
      StoredClaim(AgentSessionVisibleClaim(claim, registration, owner.providerId, owner.agentId), owner.rank)
    }
    store(owner.providerId, claim.subject, existing, next, changed)
    // Other providers' claims for the same subject take over the new registration.
    for ((providerId, claims) in byProvider) {
      if (providerId == owner.providerId) continue
      val other = claims[claim.subject] ?: continue
      if (other.visible.registration != registration) {
        store(providerId, claim.subject, other, other.withRegistration(registration), changed)
      }
    }
    // The subject is excluded because the loop above already gave every provider's claim for it
    // this registration.
    mergeOrigin(registration.localIdentity, registration.sessionOrigin, changed, exceptSubject = claim.subject)
  }

  // Merges the origin into every other claim registered for the session.
  fun mergeOrigin(
    session: LocalSessionIdentity,
    origin: AgentSessionOrigin,
    changed: MutableSet<LocalSessionIdentity>,
    exceptSubject: AgentSessionClaimSubject? = null,
  ) {
    for ((key, stored) in (byIdentity.get(session)?.entries?.toList() ?: return)) {
      if (key.subject == exceptSubject) continue
      val current = stored.visible.registration
      val merged = current.copy(sessionOrigin = current.sessionOrigin.mergedWith(origin))
      if (merged != current) {
        store(key.providerId, key.subject, stored, stored.withRegistration(merged), changed)
      }
    }
  }

  // Marks the identities of the agent's fallback claims as changed.
  fun fallbacksOf(agentId: AgentId, changed: MutableSet<LocalSessionIdentity>) {
    for (claims in byProvider.values) {
      for (stored in claims.values) {
        if (stored.rank.kind.fallback && stored.visible.agentId == agentId) {
          // Only reports identities; no claim is modified, so callers can re-evaluate them.
          changed.add(stored.localIdentity)
        }
      }
    }
  }

  fun remove(providerId: AgentSessionRowProviderId, subject: AgentSessionClaimSubject, changed: MutableSet<LocalSessionIdentity>) {
    val claims = byProvider.get(providerId) ?: return
    val stored = claims.remove(subject) ?: return
    if (claims.isEmpty()) byProvider.remove(providerId)
    detach(ClaimKey(providerId, subject), stored.localIdentity, changed)
  }

  fun supersede(resolution: AgentSessionSubjectResolution, changed: MutableSet<LocalSessionIdentity>) {
    for (identity in resolution.superseded) {
      for ((key, _) in (byIdentity.get(identity)?.entries?.toList() ?: emptyList())) {
        // Only Agent subjects not registered anew are removed; the identity is recorded as
        // superseded either way.
        if (key.subject is AgentSessionClaimSubject.Agent && key.subject !in resolution.registrations) {
          remove(key.providerId, key.subject, changed)
        }
      }
      superseded.add(identity)
    }
  }

  private fun store(
    providerId: AgentSessionRowProviderId,
    subject: AgentSessionClaimSubject,
    existing: StoredClaim?,
    next: StoredClaim,
    changed: MutableSet<LocalSessionIdentity>,
  ) {
    val key = ClaimKey(providerId, subject)
    // If the subject moved to another identity, the old identity loses its index entry and is also
    // marked changed.
    if (existing != null && existing.localIdentity != next.localIdentity) {
      detach(key, existing.localIdentity, changed)
    }
    byProvider.getOrPut(providerId) { LinkedHashMap() }.put(subject, next)
    byIdentity.getOrPut(next.localIdentity) { LinkedHashMap() }.put(key, next)
    if (!next.rank.kind.alwaysConnected) agentListed.add(next.localIdentity)
    // Marked changed even when next equals existing.
    changed.add(next.localIdentity)
  }

  private fun detach(key: ClaimKey, identity: LocalSessionIdentity, changed: MutableSet<LocalSessionIdentity>) {
    // Only touches byIdentity; callers update byProvider themselves.
    val claims = byIdentity.get(identity) ?: return
    claims.remove(key)
    if (claims.isEmpty()) byIdentity.remove(identity)
    changed.add(identity)
  }
}
