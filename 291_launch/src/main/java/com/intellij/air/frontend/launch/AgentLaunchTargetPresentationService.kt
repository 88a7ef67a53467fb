/*
 * Merges the presentation snapshots of every registered provider on an extension point into one
 * StateFlow keyed by launch target id, and resolves agent icons from it. Each provider is started
 * when it is registered, whether through the listener or the initial extension list: a coroutine
 * copies each emission into providerSnapshots and calls publish, and removal clears all of that
 * provider's state. publish rebuilds the merged map from a copy taken under lock, keeps a target
 * only when exactly one provider owns it, and bumps the revision only when the map differs. While
 * a test override is active, the override is what gets published and dynamic publishing is
 * suppressed.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.isLocalCliAgent
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointListener
import com.intellij.openapi.extensions.PluginDescriptor
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentLaunchTargetPresentationService(
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Guards the three identity maps and revision, and is held while publish compares and stores
     * mutableSnapshot.
     */
    private val lock = Any()
    /**
     * Serializes whole publish runs so that the copy, rebuild and store happen as one unit; it is
     * always taken before lock, never inside it.
     */
    private val publishLock = Any()
    /**
     * Keyed by reference identity, so equal but distinct provider instances are tracked
     * separately; these keys are the live provider set read by providers() and publish.
     */
    private val providerSnapshots = IdentityHashMap<AgentLaunchTargetPresentationProvider, AgentLaunchTargetPresentationSnapshot>()
    private val providerJobs = IdentityHashMap<AgentLaunchTargetPresentationProvider, Job>()
    /**
     * Holds a fresh token per startProvider call, so a collector can tell by identity whether it
     * belongs to the current registration.
     */
    private val providerRegistrations = IdentityHashMap<AgentLaunchTargetPresentationProvider, Any>()
    /**
     * add returns false for repeats, so each target id's conflict is logged at most once for the
     * service's lifetime.
     */
    private val reportedOwnershipConflicts = ConcurrentHashMap.newKeySet<AgentLaunchTargetId>()
    /**
     * Increases only when the published map actually changes; it is read and written under lock.
     */
    private var revision: Long = 0
    /**
     * Volatile because resolveIcon reads it without taking any lock.
     */
    @Volatile
    private var testPresentations: Map<AgentLaunchTargetId, AgentLaunchTargetPresentation>? = null
    private val mutableSnapshot = MutableStateFlow(
        AgentLaunchTargetPresentationSnapshot(
            revision = 0,
            presentationsByTarget = emptyMap(),
        ),
    )
    val snapshot: StateFlow<AgentLaunchTargetPresentationSnapshot> = mutableSnapshot.asStateFlow()

    init {
        // The listener is tied to coroutineScope and is registered before the existing extensions
        // are iterated; the containsKey check in startProvider keeps a provider seen by both paths
        // from starting twice.
        AgentLaunchTargetPresentationProvider.EP_NAME.addExtensionPointListener(
            coroutineScope,
            object : ExtensionPointListener<AgentLaunchTargetPresentationProvider> {
                override fun extensionAdded(
                    extension: AgentLaunchTargetPresentationProvider,
                    pluginDescriptor: PluginDescriptor,
                ) {
                    startProvider(extension)
                }

                override fun extensionRemoved(
                    extension: AgentLaunchTargetPresentationProvider,
                    pluginDescriptor: PluginDescriptor,
                ) {
                    // All three maps are cleared in one locked step, so a later publish never sees
                    // a snapshot for a removed provider.
                    synchronized(lock) {
                        providerRegistrations.remove(extension)
                        providerJobs.remove(extension)?.cancel()
                        providerSnapshots.remove(extension)
                    }
                    // Rebuilds outside the lock, which drops any targets that only the removed
                    // provider supplied.
                    publish()
                }
            },
        )
        for (provider in AgentLaunchTargetPresentationProvider.EP_NAME.extensionList) {
            startProvider(provider)
        }
    }

    /**
     * Lookup order: a local CLI agent's descriptor icons, then the test overrides, then the
     * published map, then a request followed by a re-read, then the descriptor's presentation.
     * fallback is returned only when the descriptor is null.
     */
    fun resolveIcon(
        targetId: AgentLaunchTargetId?,
        descriptor: AgentDescriptorDto?,
        monochrome: Boolean,
        fallback: Icon? = null,
    ): Icon? {
        if (descriptor != null && descriptor.isLocalCliAgent()) {
            return if (monochrome) descriptor.presentation.monochromeIconId.resolvedIcon()
            else descriptor.presentation.iconId.resolvedIcon()
        }
        if (targetId != null) {
            testPresentations?.get(targetId)?.let { presentation ->
                return if (monochrome) presentation.monochromeIcon else presentation.colorIcon
            }
            snapshot.value.presentationsByTarget[targetId]?.let { presentation ->
                return if (monochrome) presentation.monochromeIcon else presentation.colorIcon
            }
            // If the owning provider updates its snapshot during the call, request stores it and
            // publishes synchronously, so the re-read below can already hit.
            request(setOf(targetId))
            snapshot.value.presentationsByTarget[targetId]?.let { presentation ->
                return if (monochrome) presentation.monochromeIcon else presentation.colorIcon
            }
        }
        val presentation = descriptor?.presentation ?: return fallback
        return if (monochrome) presentation.monochromeIconId.resolvedIcon()
        else presentation.iconId.resolvedIcon()
    }

    /**
     * Targets are grouped by their owner list. Example: A and B owned by P, C by nobody, D by both
     * P and Q. P receives {A, B}, C is skipped, and D is logged as a conflict.
     */
    fun request(targetIds: Set<AgentLaunchTargetId>) {
        if (targetIds.isEmpty()) return
        val providers = providers()
        var requested = false
        for ((owners, ownedTargets) in targetIds.groupBy { targetId ->
            providers.filter { provider -> provider.ownsSafely(targetId) }
        }) {
            when (owners.size) {
                0 -> Unit
                1 -> {
                    val owner = owners.single()
                    owner.requestSafely(ownedTargets.toSet())
                    // Reads the owner's snapshot right after the call, picking up a synchronous
                    // update without waiting for the collector.
                    val ownerSnapshot = owner.snapshot.value
                    synchronized(lock) {
                        val stored = providerSnapshots[owner]
                        // Stores only for a still-registered provider and only with a strictly
                        // newer revision, so an older value never overwrites what the collector
                        // already stored.
                        if (
                            owner in providerRegistrations &&
                            (stored == null || stored.revision < ownerSnapshot.revision)
                        ) {
                            providerSnapshots[owner] = ownerSnapshot
                        }
                        // Set even when nothing was stored, so publish runs whenever any group had
                        // exactly one owner.
                        requested = true
                    }
                }
                else -> reportOwnershipConflict(ownedTargets, owners)
            }
        }
        if (requested) publish()
    }

    @TestOnly
    fun <T> withPresentationsForTest(
        presentations: Map<AgentLaunchTargetId, AgentLaunchTargetPresentation>,
        action: () -> T,
    ): T {
        // The previous snapshot and test map are restored in finally, even if action throws, so
        // nested calls unwind in reverse order.
        val previous = mutableSnapshot.value
        val previousTestPresentations = testPresentations
        testPresentations = presentations
        mutableSnapshot.value = AgentLaunchTargetPresentationSnapshot(
            revision = previous.revision + 1,
            presentationsByTarget = presentations,
        )
        try {
            return action()
        } finally {
            testPresentations = previousTestPresentations
            mutableSnapshot.value = previous
        }
    }

    private fun startProvider(provider: AgentLaunchTargetPresentationProvider) {
        val registration = Any()
        synchronized(lock) {
            // Returning here exits startProvider entirely, so a duplicate start does not publish.
            if (providerJobs.containsKey(provider)) return
            providerRegistrations[provider] = registration
            // Seeded before the collector is launched, so the publish below already includes this
            // provider.
            providerSnapshots[provider] = provider.snapshot.value
            providerJobs[provider] = coroutineScope.launch {
                provider.snapshot.collect { providerSnapshot ->
                    // Emissions from an outdated registration of the same provider are ignored.
                    val isCurrentRegistration = synchronized(lock) {
                        // If the provider was removed, or removed and then re-added,
                        // providerRegistrations no longer holds this token, and the emission is
                        // dropped.
                        if (providerRegistrations[provider] !== registration) {
                            false
                        } else {
                            providerSnapshots[provider] = providerSnapshot
                            true
                        }
                    }
                    if (isCurrentRegistration) publish()
                }
            }
        }
        publish()
    }

    private fun publish() {
        val changed = synchronized(publishLock) {
            val (providers, dynamicSnapshots) = synchronized(lock) {
                providerSnapshots.keys.toList() to providerSnapshots.toMap()
            }
            // Ownership is recomputed for each target instead of trusting which snapshot listed
            // it. If P lists X but only Q owns X, the value comes from Q's snapshot, and X is
            // dropped if Q lacks it.
            val presentations = dynamicSnapshots.values
                .asSequence()
                .flatMap { snapshot -> snapshot.presentationsByTarget.keys.asSequence() }
                .distinct()
                .mapNotNull { targetId ->
                    val owners = providers.filter { provider -> provider.ownsSafely(targetId) }
                    if (owners.size > 1) reportOwnershipConflict(listOf(targetId), owners)
                    val presentation = if (owners.size == 1) {
                        dynamicSnapshots[owners.single()]?.presentationsByTarget?.get(targetId)
                    } else {
                        null
                    }
                    presentation?.let { targetId to it }
                }
                .toMap()
            synchronized(lock) {
                // Nothing is published while a test override is active, and the revision stays the
                // same when the rebuilt map equals the current one.
                if (testPresentations == null && presentations != mutableSnapshot.value.presentationsByTarget) {
                    revision += 1
                    mutableSnapshot.value = AgentLaunchTargetPresentationSnapshot(
                        revision = revision,
                        presentationsByTarget = presentations,
                    )
                    true
                } else {
                    false
                }
            }
        }
        // Called outside both locks and only after a real change.
        if (changed) ActivityTracker.getInstance().inc()
    }

    /**
     * Returns a copy taken under lock, so callers can call into providers without holding it.
     */
    private fun providers(): List<AgentLaunchTargetPresentationProvider> = synchronized(lock) {
        providerSnapshots.keys.toList()
    }

    /**
     * A RuntimeException counts as "not an owner" and is logged on every failing call.
     */
    private fun AgentLaunchTargetPresentationProvider.ownsSafely(
        targetId: AgentLaunchTargetId,
    ): Boolean = try {
        owns(targetId)
    } catch (error: RuntimeException) {
        LOG.warn("Air launch-target presentation provider failed while checking ownership of $targetId", error)
        false
    }

    /**
     * A failure is logged and swallowed, so request still reads the owner's snapshot and may
     * publish.
     */
    private fun AgentLaunchTargetPresentationProvider.requestSafely(targetIds: Set<AgentLaunchTargetId>) {
        try {
            request(targetIds)
        } catch (error: RuntimeException) {
            LOG.warn("Air launch-target presentation provider failed to request $targetIds", error)
        }
    }

    private fun reportOwnershipConflict(
        targetIds: Collection<AgentLaunchTargetId>,
        owners: List<AgentLaunchTargetPresentationProvider>,
    ) {
        // The filter both tests and records each id in one step, so only ids not yet reported are
        // logged.
        for (targetId in targetIds.filter(reportedOwnershipConflicts::add)) {
            LOG.warn(
                "Multiple Air launch-target presentation providers own $targetId: " +
                    owners.joinToString { it.javaClass.name },
            )
        }
    }

    private companion object {
        val LOG = Logger.getInstance(AgentLaunchTargetPresentationService::class.java)
    }
}
