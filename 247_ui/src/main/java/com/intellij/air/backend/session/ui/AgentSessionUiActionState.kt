/*
 * Tracks open-UI action requests and their pending deliveries in one immutable Snapshot held by a
 * MutableStateFlow. Every mutation is a getAndUpdate that replaces a copied Snapshot. A request is
 * claimed with no result and later finished through store or completePending. Callers read it with
 * result, or suspend in awaitResult until it finishes or disappears. Owners observe finished
 * results and pending deliveries as filtered, de-duplicated flows, while drop, retainViews and
 * per-view eviction remove requests.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionUiView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map

/**
 * Claims one request id, waits for its terminal result, and stores completed results. Completed
 * entries are retained per view, up to the 256 most recently added ones.
 */
internal class AgentSessionUiActionState {
  /**
   * Requests and pending deliveries share one value, so an update changes both together and
   * readers never see one without the other.
   */
  private val snapshot = MutableStateFlow(Snapshot())

  /**
   * Returns null at once for an id that was never claimed, and returns null later if the request
   * is dropped, evicted or removed by retainViews before a result arrives.
   */
  suspend fun awaitResult(requestId: String): AgentSessionOpenUiActionResult? =
    snapshot.map { current -> current.requests[requestId] }
      .first { request -> request == null || request.result != null }
      ?.result

  fun result(requestId: String): AgentSessionOpenUiActionResult? =
    snapshot.value.requests[requestId]?.result

  /**
   * getAndUpdate yields the previous snapshot, so this is true only for the first claim of an id;
   * a repeated claim leaves the existing entry, including any result, untouched.
   */
  fun claim(view: AgentSessionUiView, requestId: String): Boolean =
    snapshot.getAndUpdate { current ->
      if (requestId in current.requests) current else current.withRequest(requestId, Request(view.viewId, view.owner, result = null))
    }.requests[requestId] == null

  /**
   * The filter guarantees a non-null result, so checkNotNull cannot throw; distinctUntilChanged
   * hides updates that leave this owner's finished map unchanged.
   */
  fun results(owner: AgentSessionOpenUiOwner): Flow<Map<String, AgentSessionOpenUiActionResult>> =
    snapshot.map { current ->
      current.requests
        .filterValues { request -> request.owner == owner && request.result != null }
        .mapValues { (_, request) -> checkNotNull(request.result) }
    }.distinctUntilChanged()

  fun store(requestId: String, result: AgentSessionOpenUiActionResult) {
    snapshot.getAndUpdate { current ->
      val request = current.requests[requestId] ?: return@getAndUpdate current
      // Finishing is the only step that adds a finished entry, so eviction runs only here and in
      // completePending.
      current.withRequest(requestId, request.copy(result = result)).evictFinished()
    }
  }

  fun drop(requestId: String) {
    // Pending deliveries for this id stay in the list, and any awaitResult caller receives null.
    snapshot.getAndUpdate { current -> current.copy(requests = current.requests - requestId) }
  }

  fun retainViews(viewIds: Set<String>) {
    snapshot.getAndUpdate { current ->
      val requests = current.requests.filterValues { it.viewId in viewIds }
      // This also drops pending deliveries whose request id was never claimed.
      val pending = current.pending.filter { it.delivery.requestId in requests.keys }
      if (requests.size == current.requests.size && pending.size == current.pending.size) current
      else current.copy(requests = requests, pending = pending)
    }
  }

  fun addPending(delivery: AgentSessionUiPendingDelivery) {
    // No claim or duplicate check is made, so the same delivery can be queued more than once.
    snapshot.getAndUpdate { current -> current.copy(pending = current.pending + delivery) }
  }

  fun pendingDeliveries(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionUiPendingDelivery>> =
    snapshot.map { current -> current.pending.filter { it.owner == owner } }.distinctUntilChanged()

  /**
   * Stores [result] for a claimed request that still has a pending delivery and removes that
   * delivery. Returns whether the request was claimed and pending before the update.
   */
  fun completePending(requestId: String, result: AgentSessionOpenUiActionResult): Boolean {
    val previous =
      snapshot.getAndUpdate { current ->
        val request = current.requests[requestId]
        // Unclaimed ids, and claimed ids with no pending delivery, leave the snapshot unchanged.
        if (request == null || current.pending.none { it.delivery.requestId == requestId }) {
          return@getAndUpdate current
        }
        current
          .withRequest(requestId, request.copy(result = result))
          .copy(pending = current.pending.filterNot { it.delivery.requestId == requestId })
          .evictFinished()
      }
    // Both checks read the previous snapshot, so true means this call stored the result and
    // removed every pending delivery for the id.
    return previous.pending.any { it.delivery.requestId == requestId } && previous.requests.containsKey(requestId)
  }

  internal data class Snapshot(
    val requests: Map<String, Request> = emptyMap(),
    val pending: List<AgentSessionUiPendingDelivery> = emptyList(),
  )

  internal data class Request(
    val viewId: String,
    val owner: AgentSessionOpenUiOwner,
    val result: AgentSessionOpenUiActionResult?,
  )

  /**
   * Returns a copy with [requestId] replaced, or appended for a new id, keeping the insertion
   * order of [Snapshot.requests].
   */
  private fun Snapshot.withRequest(requestId: String, request: Request): Snapshot =
    copy(requests = requests.toMutableMap().apply { this[requestId] = request })

  // Keeps every unfinished request and the last 256 finished ones of each view, in insertion order.
  private fun Snapshot.evictFinished(): Snapshot {
    // For example, a view with 2 unfinished and 300 finished requests keeps 258 of them. The 44
    // finished requests claimed earliest are dropped, because withRequest keeps each entry's
    // original position.
    val keep = HashSet<String>()
    requests.entries
      .groupBy { it.value.viewId }
      .values
      .forEach { entries ->
        entries.filter { it.value.result == null }.forEach { keep += it.key }
        entries
          .filter { it.value.result != null }
          .takeLast(256)
          .forEach { keep += it.key }
      }
    if (keep.size == requests.size) return this
    // Rebuilding from the original map keeps the insertion order that takeLast depends on in later
    // evictions.
    val retained = LinkedHashMap<String, Request>(keep.size)
    requests.forEach { (requestId, request) ->
      if (requestId in keep) retained[requestId] = request
    }
    return copy(requests = retained)
  }
}
