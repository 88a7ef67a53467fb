/*
 * Tracks, per session ref, who owns a prepared session: a lease from preparation, an active
 * launch, and whether that launch was adopted. Every mutation runs inside loops.state for its ref
 * and under NonCancellable, so a caller's cancellation cannot stop a change halfway. acquireLease
 * creates an entry, acceptLaunch attaches a launch and adoptLaunch marks it adopted. The release
 * and abandon methods all pass through settle, which keeps the entry while a lease or launch
 * remains. Otherwise it unassigns the joined folder unless the launch was adopted, settles the
 * resource and removes the entry.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.concurrency.SessionStateLoopRegistry
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class PreparedSessionOwnershipService(
  scope: CoroutineScope,
) : PreparedSessionOwnership {
  /**
   * A missing key means nobody owns the ref; acceptsPrompt and preparedResource read this snapshot
   * without entering a loop.
   */
  private val state = MutableStateFlow<Map<SessionRef, Ownership>>(emptyMap())
  private val loops = SessionStateLoopRegistry<SessionRef>(
    scope = scope,
    name = { "Prepared session ownership: $it" },
    error = { IllegalStateException("Prepared session ownership service stopped") },
  )

  private data class Ownership(
    val lease: PreparedSessionLease? = null,
    val resource: PreparedSessionResource? = null,
    val launch: PreparedSessionLaunch? = null,
    val adopted: Boolean = false,
    /**
     * Folder the prepared session joined. Settlement unassigns it unless the launch was adopted.
     */
    val joinedFolder: SessionFolderId? = null,
  ) 

  override suspend fun acquireLease(ref: SessionRef, resource: PreparedSessionResource): PreparedSessionLease =
    withContext(NonCancellable) {
      loops.state(ref) {
        val lease = PreparedSessionLeaseImpl(ref)
        // Replaces any existing entry for the ref outright, dropping its launch, adopted flag and
        // joined folder.
        state.update { it + (ref to Ownership(lease = lease, resource = resource)) }
        lease
      }
    }

  override suspend fun joinSessionFolder(lease: PreparedSessionLease): Unit = withContext(NonCancellable) {
    loops.state(lease.ref) {
      val current = requireNotNull(state.value[lease.ref]) {
        "Prepared session ownership lease ${lease.id} is not registered"
      }
      require(current.lease?.id == lease.id) {
        "Prepared session ownership lease ${lease.id} does not own session ${lease.ref}"
      }
      check(!current.adopted) {
        "Cannot assign a folder to adopted prepared session ${lease.ref}"
      }
      check(current.joinedFolder == null) {
        "Prepared session ${lease.ref} is already assigned to a folder"
      }
      val resource = requireNotNull(current.resource) {
        "Prepared session lease ${lease.id} has no prepared resource"
      }
      // The resource joins first, so if joinSessionFolder throws, no folder is recorded and settle
      // will not try to unassign one.
      resource.joinSessionFolder()
      state.update {
        it + (lease.ref to current.copy(joinedFolder = resource.sessionFolder))
      }
    }
  }

  override suspend fun releaseLease(lease: PreparedSessionLease): Unit = withContext(NonCancellable) {
    loops.state(lease.ref) {
      val current = state.value[lease.ref]
      when {
        current?.lease?.id == lease.id && current.launch == null ->
          settle(lease.ref, current.copy(lease = null))
        // While a launch is active, the lease is dropped but the entry is kept until the launch ends.
        current?.lease?.id == lease.id -> settle(lease.ref, current.copy(lease = null))
        // A missing entry means it was already settled, so a repeated release does nothing; an
        // entry held by another lease throws.
        current == null -> Unit
        else -> throw IllegalArgumentException("Prepared session ownership lease ${lease.id} does not own session ${lease.ref}")
      }
    }
  }

  /**
   * Accepts a launch only when no launch is active, the session is not adopted and the prepared
   * resource, if any, still accepts launches.
   *
   * Returns [PreparedSessionClaim.Released] when [requiresPreparedSessionOwner] is set and no
   * ownership entry exists; otherwise a rejected launch yields [PreparedSessionClaim.Refused].
   */
  suspend fun acceptLaunch(
    ref: SessionRef,
    requiresPreparedSessionOwner: Boolean = false,
  ): PreparedSessionClaim = withContext(NonCancellable) {
    loops.state(ref) {
      val current = state.value[ref]
      // Reported as Released rather than Refused so callers can tell that the owner is gone from a
      // launch being turned down.
      if (current == null && requiresPreparedSessionOwner) {
        return@state PreparedSessionClaim.Released
      }
      // Without an entry a launch is still accepted against an empty Ownership, so
      // hadPreparedSession is false and the new entry has no lease or resource.
      val ownership = current ?: Ownership()
      val resource = ownership.resource
      // && binds tighter than ||, so this refuses when the resource exists but rejects launches,
      // when a launch is already active, or when the session is adopted.
      if (resource != null && !resource.acceptsLaunch || ownership.launch != null || ownership.adopted) {
        return@state PreparedSessionClaim.Refused
      }
      val launch = PreparedSessionLaunch(
        ref = ref,
        hadPreparedSession = ownership.resource != null,
      )
      state.update { it + (ref to ownership.copy(launch = launch)) }
      PreparedSessionClaim.Claimed(launch)
    }
  }

  override fun acceptsPrompt(ref: SessionRef): Boolean =
    state.value[ref]?.resource?.acceptsLaunch != false

  fun preparedResource(ref: SessionRef): PreparedSessionResource? =
    state.value[ref]?.resource

  suspend fun adoptLaunch(launch: PreparedSessionLaunch): Unit =
    withContext(NonCancellable) {
      loops.state(launch.ref) {
        val ownership = checkNotNull(state.value[launch.ref]?.takeIf { it.launch?.id == launch.id }) {
          "Prepared session launch ${launch.id} does not own ${launch.ref}"
        }
        // The adopted flag survives releaseLaunch, so the later settle skips the folder
        // unassignment and calls resource.settle(adopted = true).
        state.update { it + (launch.ref to ownership.copy(adopted = true)) }
      }
    }

  suspend fun abandonLaunch(launch: PreparedSessionLaunch): Unit =
    withContext(NonCancellable) {
      loops.state(launch.ref) {
        val ownership = checkNotNull(state.value[launch.ref]?.takeIf { it.launch?.id == launch.id }) {
          "Prepared session launch ${launch.id} does not own ${launch.ref}"
        }
        // Clearing adopted makes settle unassign any joined folder, unless a lease still holds the
        // entry and settle only stores it.
        settle(launch.ref, ownership.copy(launch = null, adopted = false))
      }
    }

  suspend fun releaseLaunch(launch: PreparedSessionLaunch): Unit =
    withContext(NonCancellable) {
      loops.state(launch.ref) {
        val current = state.value[launch.ref]
        when {
          current?.launch?.id == launch.id ->
            settle(launch.ref, current.copy(launch = null))
          // With no entry all three checks pass, so releasing an already-settled launch is a
          // no-op; an entry owned by a different launch throws.
          current?.launch == null && current?.lease == null && current?.adopted != true -> Unit
          else -> throw IllegalStateException(
            "Prepared session launch ${launch.id} does not own ${launch.ref}",
          )
        }
      }
    }

  private suspend fun settle(ref: SessionRef, ownership: Ownership) {
    // For example, a lease released during a launch arrives as lease = null with the launch set,
    // so the entry is only stored back and nothing is settled yet.
    if (ownership.lease != null || ownership.launch != null) {
      state.update { it + (ref to ownership) }
      return
    }
    try {
      ownership.joinedFolder?.takeIf { !ownership.adopted }?.let { folder ->
        unassignAfterFailure(
          { serviceAsync<SessionFolderAllocator>() },
          ref.localIdentity,
          folder,
          "prepared session",
          "a settlement without an adoption",
        )
      }
      ownership.resource?.settle(adopted = ownership.adopted)
    } finally {
      // Runs even when unassigning or resource.settle throws, so a failed settlement still frees
      // the ref for a new lease.
      state.update { it - ref }
    }
  }
}
