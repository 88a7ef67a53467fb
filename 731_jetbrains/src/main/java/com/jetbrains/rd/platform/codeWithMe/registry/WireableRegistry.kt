/*
 * Counts bytes sent and received over a protocol wire, always on a root node and, in PerEntity
 * mode, also per entity id and per resolved ancestor node. Registered wireables are kept by id
 * until their lifetime ends, and their locations are recorded only while in PerEntity mode. An
 * id's traffic also goes to the snapshot node of its nearest ancestor, found by walking parents
 * through the protocol and cached in an immutable map swapped with compare-and-set. A scheduled
 * task ticks the nodes every second until the constructor's lifetime terminates.
 */
package com.jetbrains.rd.platform.codeWithMe.registry

import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.platform.codeWithMe.counter.ProtocolRegistry
import com.jetbrains.rd.platform.codeWithMe.counter.socket.stats.WireNode
import com.jetbrains.rd.protocol.DelegatedRdWireable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.optionals.getOrNull

class WireableRegistry(lifetime: Lifetime, private val protocol: ProtocolRegistry) : WireRegistry {

    /**
     * Holds each wireable registered under a live lifetime until that lifetime ends; it is the
     * source for rebuilding locations when switching to PerEntity.
     */
    private val wireables = ConcurrentHashMap<RdId, IRdWireable>()
    override val root: WireNode = WireNode()

    private var currentMode: WireMode = WireMode.Simple
    override var mode: WireMode
        get() = currentMode
        set(value) {
            // Only a real change resets state, so assigning the current mode again keeps collected
            // per-entity statistics.
            if (currentMode != value) {
                currentMode = value
                // Clear all per-entity tracking when switching modes
                nodes.clear()
                snapshot.set(emptyMap())
                locations.clear()
                if (value == WireMode.PerEntity) {
                    // Populate locations from already-registered wireables
                    wireables.forEach { (id, wireable) ->
                        locations[id] = wireable.location.toString()
                    }
                }
            }
        }

    // ── PerEntity state ────────────────────────────────────────────────────
    // Empty snapshot entries cache "resolved but no cached ancestor found"
    private val nodes = ConcurrentHashMap<RdId, WireNode>()
    private val locations = ConcurrentHashMap<RdId, String>()
    /**
     * Copy-on-write map replaced whole through compareAndSet, so readers get a consistent map
     * without locking; present values come from getOrCreateNode or are copied from an ancestor's
     * entry.
     */
    private val snapshot = AtomicReference<Map<RdId, Optional<WireNode>>>(emptyMap())

    override val nodeIds: Array<RdId> get() = nodes.keys.toTypedArray()

    init {
        // Initial delay 0 makes the first tick run at once; cancel(false) lets a tick already
        // running finish.
        val future = AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay({
            pruneDeadNodes()
        }, 0, 1, TimeUnit.SECONDS)
        lifetime.onTermination { future.cancel(false) }
    }

    override fun findNode(rdId: Long): WireNode? = nodes[RdId(rdId)]
    override fun getLocation(rdId: Long): String? = locations[RdId(rdId)]

    /**
     * Each attempt builds a fresh map without cached misses, so those ids are walked again, then
     * binds rdId to a new node, retrying until no other swap intervened; an existing entry for
     * rdId is replaced. Example: {A: node, B: empty} becomes {A: node, C: new} after creating C.
     */
    override fun getOrCreateNode(rdId: Long): WireNode {
        val isNew = WireNode()
        while (true) {
            val current = snapshot.get()
            val updated = current.filterValues { it.isPresent }.toMutableMap()
            updated[RdId(rdId)] = Optional.of(isNew)
            if (snapshot.compareAndSet(current, updated)) return isNew
        }
    }

    override fun onReceived(id: Long, numBytes: Long) {
        root.addReceived(numBytes)
        // Simple mode keeps only the root totals.
        if (currentMode == WireMode.Simple) return
        val key = RdId(id)
        // Bytes go both to the exact id's node and to the resolved ancestor node, so one transfer
        // can be counted in two nodes.
        nodes.getOrPut(key) { WireNode() }.addReceived(numBytes)
        resolveNode(id)?.addReceived(numBytes)
    }

    override fun onSent(id: Long, numBytes: Long) {
        root.addSent(numBytes)
        if (currentMode == WireMode.Simple) return
        val key = RdId(id)
        nodes.getOrPut(key) { WireNode() }.addSent(numBytes)
        resolveNode(id)?.addSent(numBytes)
    }

    override fun register(lifetime: Lifetime, entity: IRdWireable) {
        // A dead lifetime would never fire the removal callback, so the entity is not stored at
        // all.
        if (!lifetime.isAlive) return
        val id = entity.rdid
        wireables[id] = entity
        lifetime.onTermination { wireables.remove(id) }
        if (currentMode == WireMode.Simple) return
        // PerEntity: store location
        locations[id] = entity.location.toString()
    }

    /**
     * Walks up the parent chain of entityId until an ancestor with a snapshot entry is found.
     * Caches the result, including misses.
     */
    private fun resolveNode(entityId: Long): WireNode? {
        val map: Map<RdId, Optional<WireNode>> = snapshot.get()
        // A hit, including a cached miss, answers without walking parents.
        map[RdId(entityId)]?.let { return it.orElse(null) }
        var current = toBindable(protocol.tryGetById(RdId(entityId)))
        while (current != null) {
            val cachedSibling = map[current.rdid]
            if (cachedSibling != null) {
                val updated = map.toMutableMap()
                // The entity receives a copy of the ancestor's entry, so its next lookup is a
                // direct hit. Example: parent P maps to N, child C resolves and the snapshot gains
                // C mapped to N.
                updated[RdId(entityId)] = cachedSibling
                if (snapshot.compareAndSet(map, updated)) return cachedSibling.orElse(null)
                // CAS raced — redo resolveNode on the fresh snapshot
                return resolveNode(entityId)
            }
            // Advance to the parent entity
            current = toBindable(current.parent)
        }

        // Traversal exhausted parents with no cached ancestor — record a miss to avoid re-walking
        val updated = map.toMutableMap()
        updated[RdId(entityId)] = Optional.empty()
        // If this swap loses a race the miss is simply not cached and a later call walks again.
        snapshot.compareAndSet(map, updated)
        return null
    }

    private fun toBindable(dyn: IRdDynamic?): RdBindableBase? {
        // Delegating wrappers are unwrapped so the walk follows the delegate's parent chain;
        // anything not bindable yields null, which ends the walk.
        if (dyn is DelegatedRdWireable) {
            val wireable = dyn.delegate
            return wireable as? RdBindableBase
        }
        return dyn as? RdBindableBase
    }

    // Runs once per second on the root, every tracked node and every node referenced by the snapshot
    private fun pruneDeadNodes() {
        // Root and per-id nodes are ticked first, then snapshot nodes.
        root.tick()
        nodes.values.forEach { it.tick() }
        // Collect unique nodes so that shared nodes are visited once
        (snapshot.get().values.mapNotNull { it.getOrNull() }.toSet()).forEach { it.tick() }
    }
}
