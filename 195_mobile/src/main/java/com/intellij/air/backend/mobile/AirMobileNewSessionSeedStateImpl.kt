/*
 * Holds the single current new-session seed and a revision counter in a MutableStateFlow, exposed
 * read-only. publish compares the incoming seed atomically: an equal seed changes nothing, a seed
 * that differs only in folder replaces the stored one under the same revision, and any other
 * change raises the revision by one.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileNewSessionSeed
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate

private val LOG = logger<AirMobileNewSessionSeedStateImpl>()

/**
 * Blanks the folder so that two seeds are compared on everything else.
 */
private fun AirMobileNewSessionSeed.withoutFolder(): AirMobileNewSessionSeed {
  return copy(folder = AgentPromptComposerFolder.None)
}

/**
 * Stores immutable seed snapshots and advances [AirMobileNewSessionSeeds.revision] only when the seed content
 * other than the folder changes.
 * Folder-only updates keep the current [AirMobileNewSessionSeeds.revision].
 */
internal class AirMobileNewSessionSeedStateImpl(
  firstRevision: Long = System.currentTimeMillis(),
) : AirMobileNewSessionSeedState {
  private val mutableState = MutableStateFlow(AirMobileNewSessionSeeds(seed = null, revision = firstRevision))

  override val state: StateFlow<AirMobileNewSessionSeeds> = mutableState.asStateFlow()

  override fun publish(seed: AirMobileNewSessionSeed) {
    val before = mutableState.getAndUpdate { state ->
      when {
        state.seed == seed -> state
        state.seed?.withoutFolder() == seed.withoutFolder() -> {
          state.copy(seed = seed)
        }
        else -> {
          // A first seed stored over a null seed also lands here, so revision 5 becomes 6.
          AirMobileNewSessionSeeds(
            seed = seed,
            revision = state.revision + 1,
          )
        }
      }
    }
    if (LOG.isDebugEnabled && before.seed != seed) {
      // state.value is read again at this point, so a concurrent publish may already have moved
      // the revision.
      LOG.debug("takes a seed with the latest values ${seed.latest} and the folder ${seed.folder}, revision ${state.value.revision}")
    }
  }
}
