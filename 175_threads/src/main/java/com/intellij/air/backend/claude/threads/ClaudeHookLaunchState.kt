package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.airSession.AirSessionHookBinary
import com.intellij.air.backend.session.api.AgentLaunchAccessLease
import com.intellij.air.backend.session.api.AgentLoopbackEndpoint
import com.intellij.air.backend.session.api.openAgentLoopbackEndpoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.awaitCancellationAndInvoke
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.TestOnly

/**
 * Owns the live state of Claude hook launches.
 *
 * Every launch retains a token lease before Claude can receive its trusted hook metadata. Any
 * resource that can fail after that point is registered atomically while its token is active.
 * Cleanup is then idempotent and removes every currently registered resource regardless of which
 * partial initialization phase failed.
 */
@Service
internal class ClaudeHookLaunchState(
  private val coroutineScope: CoroutineScope,
  private val retainedSettings: ClaudeHookRetainedSettingsService,
  val hookBinary: AirSessionHookBinary,
) {
  /**
   * Opaque debug identity for log correlation, derived from the [ClaudeHookLaunchState] instance
   * identity.
   */
  val debugId: String = Integer.toHexString(System.identityHashCode(this))

  /**
   * Every map is keyed by the full launch token. Entries are added to the other maps only through
   * computeIfPresent on leasesByToken, so they cannot outlive the lease entry.
   */
  private val listenersByToken = ConcurrentHashMap<String, ClaudeHookListener>()
  private val launchFilesByToken = ConcurrentHashMap<String, MutableSet<Path>>()
  private val leasesByToken = ConcurrentHashMap<String, AgentLaunchAccessLease>()
  private val settingsPathsByToken = ConcurrentHashMap<String, Path>()
  private val environmentsByToken = ConcurrentHashMap<String, EelDescriptor>()
  private val endpointsByToken = ConcurrentHashMap<String, AgentLoopbackEndpoint>()
  private val appliedEventsByToken = ConcurrentHashMap<String, ClaudeHookEventId>()
  // Release does not cancel this scope, so pending deletions keep running here.
  private val deletionScope: CoroutineScope = coroutineScope.childScope("Claude hook settings deletion", Dispatchers.IO)

  /**
   * Builds the default retained-settings service and hook binary when only the service scope is
   * supplied.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope,
    ClaudeHookRetainedSettingsServiceImpl(),
    AirSessionHookBinary(),
  )

  init {
    CLAUDE_HOOK_LOG.debug { "Created Claude hook launch state (stateId=$debugId)" }
    // On cancellation of the service scope, close every lease and endpoint, delete the launch files
    // and every settings file that no retained file references.
    coroutineScope.awaitCancellationAndInvoke(Dispatchers.IO) {
      // Snapshots are taken before any map is cleared, because the log and the retention check
      // below need them.
      val activeTokens = leasesByToken.keys.toList()
      val activeSettingsPaths = settingsPathsByToken.values.toList()
      // Only fingerprints and file names reach the log, never a full token.
      val activeSettingsFiles = activeSettingsPaths.map(Path::getFileName)
      CLAUDE_HOOK_LOG.debug {
        "Disposing Claude hook launch state (stateId=$debugId, tokenCount=${activeTokens.size}, tokenFingerprints=${activeTokens.formatTokenFingerprints()}, settingsFiles=$activeSettingsFiles)"
      }
      // Leases are closed first, so the tokens stop authenticating before listeners and files are
      // dropped.
      leasesByToken.values.forEach(AgentLaunchAccessLease::close)
      endpointsByToken.values.forEach(AgentLoopbackEndpoint::close)
      launchFilesByToken.values.flatten().forEach(::deleteSettingsFile)
      launchFilesByToken.clear()
      listenersByToken.clear()
      // Read the retained files only when there are settings files to decide on.
      val retainedSettingsPaths = if (activeSettingsPaths.isEmpty()) ClaudeRetainedFiles.NONE else readRetainedSettingsPathsAtDispose()
      // Keep the settings files that a retained file still references.
      activeSettingsPaths.filterNot { retainedSettingsPaths.retains(it) }.forEach(::deleteSettingsFile)
      leasesByToken.clear()
      appliedEventsByToken.clear()
      settingsPathsByToken.clear()
      environmentsByToken.clear()
      endpointsByToken.clear()
      CLAUDE_HOOK_LOG.debug { "Disposed Claude hook launch state (stateId=$debugId)" }
    }
  }

  /**
   * Retaining a token that is already held swaps in the new lease and closes the old one. The new
   * lease becomes visible before the old one closes.
   */
  fun retain(lease: AgentLaunchAccessLease, environment: EelDescriptor) {
    // The token environment must be visible before the token can authenticate a request.
    environmentsByToken[lease.token] = environment
    val previousLease = leasesByToken.put(lease.token, lease)
    CLAUDE_HOOK_LOG.debug {
      "Retained Claude hook token (tokenFingerprint=${lease.token.tokenFingerprint()}, stateId=$debugId, replaced=${previousLease != null})"
    }
    previousLease?.close()
  }

  /**
   * The endpoint is opened before the lease is checked. If the launch ended meanwhile, the fresh
   * endpoint is closed and this throws. A second endpoint for the same token closes the first. The
   * returned port is the endpoint's own port, which may differ from localPort.
   */
  suspend fun openEndpoint(token: String, localPort: Int): Int {
    val environment = environmentsByToken[token] ?: error("The Claude launch has ended")
    val endpoint = openAgentLoopbackEndpoint(coroutineScope, environment, localPort)
    val registeredLease = leasesByToken.computeIfPresent(token) { _, lease ->
      // Endpoint registration happens while holding the lease map entry so release cannot publish
      // token-only cleanup in between.
      endpointsByToken.put(token, endpoint)?.close()
      lease
    }
    if (registeredLease == null) {
      endpoint.close()
      error("The Claude launch has ended")
    }
    return endpoint.port
  }

  fun environment(token: String): EelDescriptor? = environmentsByToken[token]

  /**
   * A token takes exactly one listener. A second subscribe throws and leaves the first in place.
   */
  fun subscribe(token: String, listener: ClaudeHookListener) {
    val registered = leasesByToken.computeIfPresent(token) { _, lease ->
      // The listener must be registered as part of the lease entry update. Otherwise a concurrent
      // release could remove the token between the lease check and listener publication, then this
      // operation would recreate listener state keyed by that dead token.
      if (listenersByToken.putIfAbsent(token, listener) != null) error("The Claude launch already has a hook listener")
      lease
    } != null
    if (!registered) error("The Claude launch has no authenticated hooks")
  }

  fun listener(token: String): ClaudeHookListener? = listenersByToken[token]

  fun retainLaunchFile(token: String, path: Path) {
    // Record the file under the lease entry so a concurrent release cannot leave it untracked; if
    // the launch has already ended, the file is deleted.
    val registered = leasesByToken.computeIfPresent(token) { _, lease ->
      launchFilesByToken.computeIfAbsent(token) { ConcurrentHashMap.newKeySet() }.add(path)
      lease
    } != null
    if (!registered) {
      scheduleLaunchFileDeletion(path)
      error("The Claude launch has ended")
    }
  }

  /**
   * This is not gated on the lease. Re-registering a token replaces its path, and the old file
   * goes through the normal retention check before deletion.
   */
  fun registerSettingsPath(token: String, settingsPath: Path) {
    val previousSettingsPath = settingsPathsByToken.put(token, settingsPath)
    CLAUDE_HOOK_LOG.debug {
      "Registered Claude hook settings file (tokenFingerprint=${token.tokenFingerprint()}, stateId=$debugId, settingsFile=${settingsPath.fileName}, replacedSettingsFile=${previousSettingsPath?.fileName})"
    }
    if (previousSettingsPath != null) {
      scheduleSettingsDeletion(previousSettingsPath)
    }
  }

  // The retained-files provider runs only inside the scheduled deletion, off the caller.
  fun release(
    token: String,
    retainedSettingsPaths: suspend () -> ClaudeRetainedFiles = ::readRetainedSettingsPaths,
  ) {
    // The lease is removed first so late requests see the launch as ended.
    val lease = leasesByToken.remove(token)
    lease?.close()
    listenersByToken.remove(token)
    launchFilesByToken.remove(token)?.forEach(::scheduleLaunchFileDeletion)
    val settingsPath = settingsPathsByToken.remove(token)
    environmentsByToken.remove(token)
    endpointsByToken.remove(token)?.close()
    appliedEventsByToken.remove(token)
    // debugId and fingerprint only: the full token must never reach a log.
    CLAUDE_HOOK_LOG.debug { "Released Claude hook token (tokenFingerprint=${token.tokenFingerprint()}, stateId=$debugId, hadLease=${lease != null}, settingsFile=${settingsPath?.fileName})" }
    if (settingsPath != null) {
      scheduleSettingsDeletion(settingsPath, retainedSettingsPaths)
    }
  }

  // Only local settings files can be retained; a non-local one is always deleted. A failed read of
  // the retained files warns and keeps the file.
  private fun scheduleSettingsDeletion(path: Path, retainedSettingsPaths: suspend () -> ClaudeRetainedFiles = ::readRetainedSettingsPaths) {
    deletionScope.launch {
      val retained = try {
        // The && short-circuits, so a non-local path never calls the retained-files provider.
        path.getEelDescriptor() == LocalEelDescriptor && retainedSettingsPaths().retains(path)
      }
      catch (e: Exception) {
        // Cancellation and other control-flow exceptions propagate instead of being logged as read
        // failures.
        rethrowControlFlowException(e)
        // Keep the file when the retained files cannot be read.
        CLAUDE_HOOK_LOG.warn("Air keeps the Claude hook settings file ${path.fileName}, because the read of the retained files failed", e)
        true
      }
      if (!retained) deleteSettingsFile(path)
    }
  }

  private fun scheduleLaunchFileDeletion(path: Path) {
    deletionScope.launch {
      deleteSettingsFile(path)
    }
  }

  @TestOnly
  suspend fun awaitScheduledDeletions() {
    // This joins only the deletions launched before the call. Deletions scheduled while it waits
    // are not awaited.
    deletionScope.coroutineContext.job.children.forEach { it.join() }
  }

  // An event counts as applied when the last recorded event has the same prefix and a sequence at
  // least as high.
  fun isAppliedEvent(token: String, eventId: ClaudeHookEventId): Boolean {
    // Example: with (p, 5) recorded, (p, 3) and (p, 5) are applied, (p, 6) is not, and (q, 1) is
    // not, because a new prefix starts a fresh sequence.
    val latest = appliedEventsByToken[token] ?: return false
    return latest.prefix == eventId.prefix && eventId.sequence <= latest.sequence
  }

  /**
   * Example: with (p, 5) recorded, (p, 4) keeps (p, 5), (p, 7) replaces it, and (q, 1) replaces it
   * even though its sequence is lower.
   */
  fun recordAppliedEvent(token: String, eventId: ClaudeHookEventId) {
    // Keeps the recorded event only if it has the same prefix and a sequence at least as high.
    appliedEventsByToken.merge(token, eventId) { previous, next ->
      if (previous.prefix == next.prefix && previous.sequence >= next.sequence) previous else next
    }
  }

  // Snapshot of the settings file paths of all registered tokens.
  fun activeSettingsPaths(): Set<Path> = settingsPathsByToken.values.toSet()

  suspend fun readRetainedSettingsPaths(): ClaudeRetainedFiles = retainedSettings.retainedSettingsPaths()

  private suspend fun readRetainedSettingsPathsAtDispose(): ClaudeRetainedFiles {
    // The same read as above, under a timeout. A timed-out or failed read is an inconclusive
    // retention check and keeps every file of this run.
    return try {
      // A timeout yields null, which is treated like a failed read: Unknown keeps the files.
      withTimeoutOrNull(CLAUDE_HOOK_DISPOSE_READ_TIMEOUT) { readRetainedSettingsPaths() } ?: ClaudeRetainedFiles.Unknown
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      CLAUDE_HOOK_LOG.warn("Air keeps every Claude hook settings file of this IDE run, because the read of the retained files failed", e)
      ClaudeRetainedFiles.Unknown
    }
  }

  fun settingsPath(token: String): Path? = settingsPathsByToken[token]

  // Resolves the token whose settings file has the given EEL path, if exactly one token has it.
  fun tokenForSettingsPath(settingsPath: String): String? = settingsPathsByToken.entries
    .singleOrNull { (_, path) -> path.asEelPath().toString() == settingsPath }
    ?.key

  // Copy of the launch-token → settings-file binding, so callers never see later mutation.
  fun settingsPaths(): Map<String, Path> = HashMap(settingsPathsByToken)
}
