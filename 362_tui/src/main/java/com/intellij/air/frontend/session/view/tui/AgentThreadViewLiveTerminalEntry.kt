/*
 * Tracks one live terminal tab: its current project and file, the start ticket with its runtime
 * claim metadata, and the runtime manager that drives the tab. All mutable state is read and
 * written under the entry's own monitor, and slow or suspending calls on owners, managers and
 * bindings run outside it, with state re-checked afterwards. Every change to start metadata bumps
 * a version counter, so callers can snapshot a ticket and version and later apply an update only
 * if neither has moved. Once retire sets the retirement token, most operations return false, null
 * or do nothing. Moving the tab to another project or file goes prepareBinding, then commit, then
 * finish or rollback.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewSurfaceRuntimeProjection
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.project.Project

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlin.coroutines.CoroutineContext

class AgentThreadViewLiveTerminalEntry(
    @Volatile
    var project: Project,
    @Volatile
    var file: AgentThreadViewVirtualFile,
    val tab: AgentThreadViewTerminalTab,
    val terminalTabs: AgentThreadViewTerminalTabs,
    @Volatile
    var startTicket: AgentThreadViewTerminalStartTicket,
    private var runtimeLaunchOwner: AgentThreadTuiRuntimeLaunchOwner? = null,
) {
    /**
     * Random per entry; handed to the runtime authority only once the claim is owned, and compared
     * against reconciliation fingerprints.
     */
    val runtimeClaimId = UUID.randomUUID().toString()
    @Volatile
    var runtimeClaimMetadata = AgentThreadViewRuntimeClaimMetadata(
        authority = startTicket.toAuthorityOrNull(),
        runtimeGeneration = startTicket.generation,
        awaitingAcknowledgement = true,
    )
    /**
     * Incremented by acknowledgeStart, replaceStartMetadata, markStartAwaitingAcknowledgement and
     * applyAcceptedReconciliation; for example a snapshot taken at version 3 is stale once an
     * acknowledgement moves it to 4.
     */
    private val startMetadataVersion = AtomicLong(0)
    /**
     * Only retire increments this, and retire returns early once a token is set, so an entry hands
     * out at most one token.
     */
    private val retirementSequence = AtomicLong(0)
    /**
     * Flipped once by claimPhysicalClose, so only one caller performs the physical close.
     */
    private val physicallyClosed = AtomicBoolean(false)
    /**
     * Null while the entry is live; set by retire and never cleared here.
     */
    @Volatile
    private var retirementToken: Long? = null
    /**
     * Created lazily by bindRuntime and detached by retire, so later reads may see null.
     */
    private var runtimeManager: AgentThreadViewLiveTerminalRuntimeManager? = null
    @Volatile var terminationObserverInstalled: Boolean = false

    /**
     * Returns true when there is no owner and false when the entry is already retired; the
     * suspending commit runs outside the lock, so afterwards it re-checks that the entry was not
     * retired and the same owner was not released meanwhile.
     */
    suspend fun commitRuntimeLaunchOwner(): Boolean {
        val owner = synchronized(this) {
            if (retirementToken != null) return false
            runtimeLaunchOwner
        } ?: return true
        if (!owner.commit(tab.coroutineScope)) return false
        return synchronized(this) {
            retirementToken == null && runtimeLaunchOwner === owner
        }
    }

    /**
     * Taking the owner and nulling it under the lock means only one caller ever releases it; with
     * no owner the result is true.
     */
    suspend fun releaseRuntimeLaunchOwner(): Boolean {
        val owner = synchronized(this) {
            runtimeLaunchOwner.also { runtimeLaunchOwner = null }
        } ?: return true
        return owner.release()
    }

    /**
     * Returns null when retired or when already bound to the same project instance and an equal
     * file; the captured original identity is what commit later compares against before swapping.
     */
    suspend fun prepareBinding(
        project: Project,
        file: AgentThreadViewVirtualFile,
    ): PreparedBinding? {
        val original: Pair<Project, AgentThreadViewVirtualFile> = synchronized(this) {
            if (retirementToken != null || this.project === project && this.file == file) return null
            this.project to this.file
        }
        return PreparedBinding(
            entry = this,
            originalProject = original.first,
            originalFile = original.second,
            destinationProject = project,
            destinationFile = file,
            terminalBinding = tab.prepareProjectBinding(project, file),
        )
    }

    /**
     * Does nothing after retirement; the binding's authority is replaced by the claim metadata's,
     * and is null when the claim has none, while the claim id is attached only when the claim is
     * owned; bind itself runs outside the lock.
     */
    fun bindRuntime(binding: AgentThreadViewLiveTerminalRuntimeBinding) {
        val (controller: AgentThreadViewLiveTerminalRuntimeManager, currentBinding: AgentThreadViewLiveTerminalRuntimeBinding) = synchronized(this) {
            if (retirementToken != null) return
            val manager = runtimeManager
                ?: AgentThreadViewLiveTerminalRuntimeManager(tab).also { runtimeManager = it }
            val claim = runtimeClaimMetadata
            manager to binding.copy(
                authority = claim.authority?.let { authority ->
                    AgentThreadViewLiveTerminalRuntimeAuthority(
                        authority = authority,
                        runtimeGeneration = claim.runtimeGeneration,
                        runtimeClaimId = runtimeClaimId.takeIf { claim.ownsRuntimeClaim },
                    )
                },
            )
        }
        controller.bind(currentBinding)
    }

    fun flushPendingInitialMessage() {
        val controller = synchronized(this) { runtimeManager }
        controller?.flushPendingInitialMessage()
    }

    /**
     * Matches only on startId, so a ticket with a newer generation but the same id is accepted; an
     * authority the ticket cannot supply keeps the previous one.
     */
    fun acknowledgeStart(ticket: AgentThreadViewTerminalStartTicket): Boolean {
        return synchronized(this) {
            if (retirementToken != null || startTicket.startId != ticket.startId) {
                return@synchronized false
            }
            val current = runtimeClaimMetadata
            runtimeClaimMetadata = current.copy(
                authority = ticket.toAuthorityOrNull() ?: current.authority,
                runtimeGeneration = ticket.generation,
                awaitingAcknowledgement = false,
            )
            startMetadataVersion.incrementAndGet()
            true
        }
    }

    /**
     * Does not check retirement; it resets ownership of the runtime claim to false and returns the
     * new version for later optimistic updates.
     */
    fun replaceStartMetadata(
        ticket: AgentThreadViewTerminalStartTicket,
        awaitingAcknowledgement: Boolean,
    ): Long = synchronized(this) {
        startTicket = ticket
        runtimeClaimMetadata = AgentThreadViewRuntimeClaimMetadata(
            authority = ticket.toAuthorityOrNull(),
            runtimeGeneration = ticket.generation,
            awaitingAcknowledgement = awaitingAcknowledgement,
            ownsRuntimeClaim = false,
        )
        startMetadataVersion.incrementAndGet()
    }

    /**
     * Keeps authority, generation and ownership, and only returns the bumped version.
     */
    fun markStartAwaitingAcknowledgement(): Long = synchronized(this) {
        runtimeClaimMetadata = runtimeClaimMetadata.copy(awaitingAcknowledgement = true)
        startMetadataVersion.incrementAndGet()
    }

    /**
     * Ticket and version are read together under the lock so they form a consistent pair for
     * updateStartMetadata.
     */
    fun startMetadataSnapshot(): Pair<AgentThreadViewTerminalStartTicket, Long> = synchronized(this) {
        startTicket to startMetadataVersion.get()
    }

    /**
     * The update lambda runs while the entry's monitor is held, and only when the entry is live,
     * the ticket is equal and the version is unchanged.
     */
    fun updateStartMetadata(
        expectedTicket: AgentThreadViewTerminalStartTicket,
        expectedVersion: Long,
        update: () -> Unit,
    ): Boolean {
        return synchronized(this) {
            if (retirementToken != null ||
                startTicket != expectedTicket ||
                startMetadataVersion.get() != expectedVersion
            ) return@synchronized false
            update()
            true
        }
    }

    /**
     * Null when retired, when the file does not match the projection, when neither metadata nor
     * projection has an authority, or when the thread id is blank. Generation falls back in order:
     * metadata value if above zero, else runtimeGeneration of the projection phase, else 0.
     */
    fun reconciliationSnapshot(
        projection: AgentThreadViewSurfaceRuntimeProjection?,
    ): AgentThreadViewRuntimeReconciliationSnapshot? = synchronized(this) {
        if (retirementToken != null) return@synchronized null
        val currentFile = file
        if (!currentFile.matchesRetainedTerminalProjection(projection)) return@synchronized null
        val metadata = runtimeClaimMetadata
        val authority = metadata.authority ?: projection?.authority ?: return@synchronized null
        val threadId = currentFile.threadId.takeIf { it.isNotBlank() } ?: return@synchronized null
        AgentThreadViewRuntimeReconciliationSnapshot(
            file = currentFile,
            authority = authority,
            runtimeGeneration = metadata.runtimeGeneration.takeIf { it > 0L }
                ?: projection?.state?.phase?.let(::runtimeGeneration) ?: 0L,
            threadId = threadId,
            startMetadataVersion = startMetadataVersion.get(),
        )
    }

    fun isReconciliationReady(projection: AgentThreadViewSurfaceRuntimeProjection?): Boolean {
        return synchronized(this) {
            retirementToken == null && file.matchesRetainedTerminalProjection(projection)
        }
    }

    /**
     * A missing projection or revision compares as -1, so a fingerprint taken without a projection
     * must carry -1 to match.
     */
    fun matchesReconciliationFingerprint(
        fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
        projection: AgentThreadViewSurfaceRuntimeProjection?,
    ): Boolean {
        val snapshot = reconciliationSnapshot(projection) ?: return false
        return snapshot.file.tabKey == fingerprint.fileKey &&
            runtimeClaimId == fingerprint.runtimeClaimId &&
            snapshot.authority == fingerprint.authority &&
            snapshot.runtimeGeneration == fingerprint.runtimeGeneration &&
            snapshot.startMetadataVersion == fingerprint.startMetadataVersion &&
            projection?.authority == fingerprint.projectionAuthority &&
            (projection?.projectionRevision ?: -1L) == fingerprint.projectionRevision
    }

    /**
     * Applies only if no start metadata change happened since the fingerprint; it marks the claim
     * owned and bumps the version, so the same fingerprint no longer matches afterwards.
     */
    fun applyAcceptedReconciliation(
        fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
        outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted,
    ): Boolean {
        val authority = synchronized(this) {
            if (retirementToken != null ||
                startMetadataVersion.get() != fingerprint.startMetadataVersion
            ) return@synchronized null
            val previous = runtimeClaimMetadata
            val next = previous.copy(
                authority = outcome.authority ?: previous.authority,
                runtimeGeneration = outcome.runtimeGeneration ?: previous.runtimeGeneration,
                ownsRuntimeClaim = true,
            )
            runtimeClaimMetadata = next
            startMetadataVersion.incrementAndGet()
            next.authority?.let {
                AgentThreadViewLiveTerminalRuntimeAuthority(
                    authority = it,
                    runtimeGeneration = next.runtimeGeneration,
                    runtimeClaimId = runtimeClaimId,
                )
            }
        } ?: return false
        // Read in a separate lock, so the manager may already be null if the entry retired in
        // between; the result is still true then.
        val controller = synchronized(this) { runtimeManager }
        controller?.updateRuntimeAuthority(authority)
        return true
    }

    /**
     * Returns null on any call after the first; the detached manager's retire result becomes the
     * pre-exit flush, and the closed session is null when the file cannot produce a thread ref.
     */
    fun retire(
        recordClosed: Boolean,
        closedTerminalSessionHandler: (AgentThreadViewClosedTerminalSession) -> Unit,
        physicalCloseDispatcher: CoroutineContext,
    ): AgentThreadViewRetiredTerminalRuntime? = synchronized(this) {
        if (retirementToken != null) return@synchronized null
        val token = retirementSequence.incrementAndGet()
        retirementToken = token
        val controller = runtimeManager.also { runtimeManager = null }
        val preexitFlush = controller?.retire()
        val closedSession = file.toAgentThreadTuiThreadRef(project)?.let(
            ::AgentThreadViewClosedTerminalSession,
        )
        AgentThreadViewRetiredTerminalRuntime(
            entry = this,
            retirementToken = token,
            recordClosed = recordClosed,
            preexitFlush = preexitFlush,
            closedSession = closedSession,
            closedTerminalSessionHandler = closedTerminalSessionHandler,
            physicalCloseDispatcher = physicalCloseDispatcher,
        )
    }

    /**
     * True only for the token this entry issued and only for the first caller.
     */
    internal fun claimPhysicalClose(expectedRetirementToken: Long): Boolean {
        return synchronized(this) {
            retirementToken == expectedRetirementToken && physicallyClosed.compareAndSet(false, true)
        }
    }

    /**
     * Whichever of finish or rollback runs first wins; the other then returns immediately.
     */
    class CommittedBinding internal constructor(
        private val entry: AgentThreadViewLiveTerminalEntry,
        private val originalProject: Project,
        private val originalFile: AgentThreadViewVirtualFile,
        private val destinationProject: Project,
        private val destinationFile: AgentThreadViewVirtualFile,
        private val terminalBinding: AgentThreadViewCommittedTerminalBinding,
        private val runtimeTransfer: AgentThreadViewLiveTerminalRuntimeManager.TransferToken?,
    ) {
        private var completed = false

        /**
         * Completes the terminal binding before the runtime transfer.
         */
        suspend fun finish() {
            if (completed) return
            completed = true
            terminalBinding.finish()
            runtimeTransfer?.finish()
        }

        /**
         * The terminal binding and runtime transfer roll back even when the identity was left
         * unchanged.
         */
        suspend fun rollback() {
            if (completed) return
            completed = true
            synchronized(entry) {
                // Restore the original identity only while the entry is still bound to the destination.
                if (entry.project === destinationProject && entry.file == destinationFile) {
                    entry.project = originalProject
                    entry.file = originalFile
                }
            }
            terminalBinding.rollback()
            runtimeTransfer?.rollback()
        }
    }

    /**
     * Either commit or close ends it; a second commit throws IllegalStateException via check.
     */
    class PreparedBinding internal constructor(
        private val entry: AgentThreadViewLiveTerminalEntry,
        private val originalProject: Project,
        private val originalFile: AgentThreadViewVirtualFile,
        private val destinationProject: Project,
        private val destinationFile: AgentThreadViewVirtualFile,
        private val terminalBinding: AgentThreadViewPreparedTerminalBinding,
    ) {
        private var completed = false

        /**
         * Prepares the runtime transfer first, then commits the terminal binding; an exception or
         * a null result rolls the runtime transfer back. Only then is the entry's identity
         * swapped, if still unchanged.
         */
        suspend fun commit(): CommittedBinding? {
            check(!completed) { "Prepared live terminal binding was already completed" }
            val manager = synchronized(entry) { entry.runtimeManager }
            val runtimePromise = manager?.prepareTransfer()
            val committed = try {
                terminalBinding.commit()
            } catch (throwable: Throwable) {
                runtimePromise?.rollback()
                completed = true
                throw throwable
            }
            if (committed == null) {
                runtimePromise?.rollback()
                completed = true
                return null
            }
            // True also when another binding changed the project or file after prepareBinding, not
            // only on retirement.
            val entryRetired = synchronized(entry) {
                if (entry.retirementToken != null ||
                    entry.project !== originalProject ||
                    entry.file != originalFile
                ) return@synchronized true
                entry.project = destinationProject
                entry.file = destinationFile
                false
            }
            if (entryRetired) {
                committed.rollback()
                runtimePromise?.rollback()
                completed = true
                return null
            }
            completed = true
            return CommittedBinding(
                entry = entry,
                originalProject = originalProject,
                originalFile = originalFile,
                destinationProject = destinationProject,
                destinationFile = destinationFile,
                terminalBinding = committed,
                runtimeTransfer = runtimePromise,
            )
        }

        /**
         * Releases a binding that was never committed; after a commit or an earlier close it does
         * nothing.
         */
        suspend fun close() {
            if (completed) return
            completed = true
            terminalBinding.close()
        }
    }
}
