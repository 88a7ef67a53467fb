/*
 * Restores agent thread-view tabs on the backend. The functions decide whether a saved tab is
 * kept, discarded, retried or resumed, find its local session identity, and import its session
 * replica through the launch target's runtime adapter. Most functions first parse the thread
 * identity into an agent id and a normalized project directory, then query the identity registry
 * through registeredLocalIdentities or restoredRootLocalIdentities. Registry failures are usually
 * caught, logged and turned into retry or unavailable results, with control-flow exceptions
 * rethrown. withRegisteredAgentSession only acts on descriptors that already carry a local
 * identity, such as those returned by withRegisteredLocalIdentity.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentSessionResumableSource
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionExternalMaterializationOutcome
import com.intellij.air.backend.session.api.SessionExternalMaterializationRequest
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionMcpHostedDeliveryService
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.resolveRestoredArchivedSessionState
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.terminalAgentIdOrNull
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentSessionRuntimeStartOwner
import com.intellij.air.shared.session.AgentThreadViewArchiveThreadRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreDiscardReason
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreRetryReason
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.eelDescriptor
import java.nio.file.Path

/**
 * Logger shared by every function here; warnings carry the thread identity so a failed restore can
 * be traced to its tab.
 */
private val LOG = logger<AgentThreadViewBackendApiImpl>()

/**
 * Gets a replica for a restored tab. It returns READY at once when a root local identity in this
 * directory already has a materialized replica. Otherwise it picks the first identity whose
 * registry entry points at an agent identity in the same directory and the agent's default
 * namespace (GONE if none), imports the session through the adapter, and returns READY only if the
 * replica then exists. restoredRootLocalIdentities throws when the registry cannot answer, and
 * this function does not catch that.
 */
internal suspend fun AgentThreadViewSurfaceDescriptor.restoreSessionReplica(): RestoredSessionReplica {
  // Any descriptor that cannot be parsed, or whose project directory does not resolve, gives
  // UNAVAILABLE rather than GONE.
  val identity = parseAgentThreadIdentity(threadIdentity) ?: return RestoredSessionReplica.UNAVAILABLE
  val agentId = AgentId.fromOrNull(identity.agentId) ?: return RestoredSessionReplica.UNAVAILABLE
  val directory = resolveAgentProjectDirectory(projectDirectory) ?: return RestoredSessionReplica.UNAVAILABLE
  val registry = ApplicationManager.getApplication().serviceAsync<SessionIdentityRegistryService>()
  val localIdentities = restoredRootLocalIdentities(agentId, identity.threadId, directory, registry)
  val replicas = ApplicationManager.getApplication().serviceAsync<StructuredSessionReplicaService>()
  // Fast path: nothing is imported when a replica for a candidate identity is already
  // materialized.
  localIdentities.firstOrNull { localIdentity ->
    localIdentity.projectDirectory == directory && replicas.findMaterialized(localIdentity) != null
  }?.let { return RestoredSessionReplica.READY }
  // GONE is returned only when no candidate's registry entry matches both the directory and the
  // agent's namespace, so the session is no longer known under this tab.
  val (localIdentity, agentIdentity) = localIdentities
    .firstNotNullOfOrNull { localIdentity ->
      registry.get(localIdentity)
        ?.currentAgentIdentity
        ?.takeIf { identity ->
          localIdentity.projectDirectory == directory &&
          identity.projectDirectory == directory &&
          identity.namespaceId == DefaultAgentSessionNamespaceResolver.resolve(agentId)
        }
        ?.let { identity -> localIdentity to identity }
    }
    ?: return RestoredSessionReplica.GONE
  // UNAVAILABLE here means the working directory could not be determined, or the current thread
  // row belongs to another local identity.
  val workingDirectory = restoredSessionWorkingDirectory(agentId, identity.threadId, localIdentity, directory)
    ?: return RestoredSessionReplica.UNAVAILABLE
  val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(launchTargetId)
    ?: return RestoredSessionReplica.UNAVAILABLE
  val session = localIdentity.toSessionRef()
  // The working directory is sent only when it differs from the project directory; for a session
  // run in the project itself, the request leaves it null.
  val outcome = adapter.materializeExternalSession(
    SessionExternalMaterializationRequest(
      session = session,
      route = AgentLaunchRoute(
        agentId = agentId,
        launchTargetId = launchTargetId,
        interactionSurface = interactionSurface,
      ),
      sessionWorkspaceId = sessionWorkspaceId,
      projectDirectory = directory,
      agentSessionId = agentIdentity.sessionId.value,
      title = threadTitle,
      localIdentity = localIdentity,
      sessionWorkingDirectory = workingDirectory.takeUnless { it == directory },
    ),
  )
  // Existing is accepted only when its path key equals that of the requested session; an existing
  // session under another path yields null, as do Unsupported and Failed.
  val sessionId = when (outcome) {
    is SessionExternalMaterializationOutcome.Materialized -> outcome.sessionId
    is SessionExternalMaterializationOutcome.AwaitingProvisioning -> outcome.sessionId
    is SessionExternalMaterializationOutcome.Existing -> outcome.sessionId.takeIf { outcome.pathKey == session.pathKey }
    SessionExternalMaterializationOutcome.Unsupported -> null
    is SessionExternalMaterializationOutcome.Failed -> {
      LOG.warn("Cannot import restored session $threadIdentity: ${outcome.error}, ${outcome.details}")
      null
    }
  }
  // Any null from the mapping above also fails this check, so only an import that returns exactly
  // the saved local session id goes on.
  if (sessionId != localIdentity.localSessionId) {
    LOG.warn("The import of restored session $threadIdentity did not return its saved local identity: $outcome")
    return RestoredSessionReplica.UNAVAILABLE
  }
  // A successful adapter outcome is not enough: READY requires that the replica store now really
  // holds the materialized replica.
  return when (replicas.findMaterialized(localIdentity) != null) {
    true -> RestoredSessionReplica.READY
    false -> RestoredSessionReplica.UNAVAILABLE
  }
}

/**
 * Finds the directory the restored session runs in. If a current thread row exists for this
 * address, its local identity must match, and its worktree directory (or the project directory) is
 * used. Without a row, the descriptor's saved working directory is used. The result must be
 * non-blank, parseable and absolute, and is returned normalized; otherwise the function logs and
 * returns null.
 */
private suspend fun AgentThreadViewSurfaceDescriptor.restoredSessionWorkingDirectory(
  agentId: AgentId,
  agentSessionId: String,
  localIdentity: LocalSessionIdentity,
  projectDirectory: String,
): String? {
  // The address can be null, for example when create rejects its parts; then no row is looked up
  // and the descriptor's directory is used.
  val address = AgentSessionAddress.create(
    workspaceId = sessionWorkspaceId.toLegacySourceProjectPath(),
    agentId = agentId,
    launchTargetId = launchTargetId,
    sessionId = agentSessionId,
  )
  val thread = address
    ?.let { ApplicationManager.getApplication().serviceAsync<AgentThreadReadService>().stateFlow().value.resolveAgentThread(it) }
    ?.thread
  // A row that exists but names a different local identity means the address now belongs to
  // another session, so the import is refused.
  if (thread != null && thread.localIdentity != localIdentity) {
    LOG.warn("Cannot import restored session $threadIdentity: the current row names another local identity")
    return null
  }
  // A known row points at its worktree (or the project); without a row the descriptor's own directory is used.
  return (if (thread != null) thread.agentWorktreeDirectory ?: projectDirectory else sessionWorkingDirectory)
    ?.takeIf { it.isNotBlank() }
    ?.let(::parseAirPathOrNull)
    ?.takeIf(Path::isAbsolute)
    ?.let { normalizeAirPath(it.toString()) }
  ?: run {
    // Reached for a blank, unparseable or relative path, e.g. a saved directory of "." fails the
    // absolute check.
    LOG.warn("Cannot import restored session $threadIdentity: the working directory is unknown or invalid")
    null
  }
}

/**
 * Finds the local identity of the thread being archived. Only a root-thread descriptor whose
 * identity, workspace, launch target and thread id all match the request qualifies. The
 * descriptor's stored identity is preferred; otherwise the registry must name exactly one
 * identity, and none, several or a registry failure all give null.
 */
internal suspend fun AgentThreadViewArchiveThreadRequest.resolveLocalIdentity(
  target: ArchiveThreadTarget,
  descriptor: AgentThreadViewSurfaceDescriptor?,
  registry: SessionIdentityRegistryService,
): LocalSessionIdentity? {
  if (target !is ArchiveThreadTarget.Thread || descriptor == null || descriptor.subAgentId != null) {
    return null
  }
  if (descriptor.threadIdentity != currentThreadIdentity
    || descriptor.sessionWorkspaceId != target.workspaceId
    || descriptor.launchTargetId != target.launchTargetId
    || descriptor.threadId != target.threadId
  ) {
    return null
  }
  descriptor.localSessionIdentity?.let { return it }
  // Normalization can yield an empty string; such a descriptor cannot be looked up in the
  // registry.
  val projectDirectory = normalizeAirPath(descriptor.projectDirectory).takeIf(String::isNotBlank) ?: return null
  return registry
    .registeredLocalIdentities(
      agentId = target.agentId,
      projectDirectory = projectDirectory,
      sessionId = target.threadId,
    )
    ?.singleOrNull()
}

/**
 * Gives a restored tab its local identity. Tabs already named, or whose identity, agent or
 * directory cannot be parsed, come back Named and unchanged. One registered identity names the
 * tab, and several give ADDRESS_CONFLICT. With none, it waits for hosted writer reconciliation,
 * then tries the registry, a materialized replica and, for terminal sessions, registration, in
 * that order. A draft with no match stays Named, and any other tab becomes Missing.
 */
internal suspend fun AgentThreadViewSurfaceDescriptor.withRegisteredLocalIdentity(
  registry: SessionIdentityRegistryService,
  hostedDeliveries: SessionMcpHostedDeliveryService?,
  replicas: StructuredSessionReplicaService,
): RestoredSurfaceDescriptor {
  if (localSessionIdentity != null) return RestoredSurfaceDescriptor.Named(this)
  val identity = parseAgentThreadIdentity(threadIdentity)
  if (identity == null || identity.threadId.isBlank()) return RestoredSurfaceDescriptor.Named(this)
  val agentId = AgentId.fromOrNull(identity.agentId) ?: return RestoredSurfaceDescriptor.Named(this)
  val path = normalizeAirPath(projectDirectory).takeIf(String::isNotBlank)
    ?: return RestoredSurfaceDescriptor.Named(this)
  // Its result is checked only after the registry lookup below; a null result, or one listing this
  // agent address, turns a missing registration into a retry instead of a guess.
  val unresolved = awaitHostedWriterReconciliation(
    hostedDeliveries = hostedDeliveries,
    operation = "the restore of a tab",
    trustedNamespaces = setOf(DefaultAgentSessionNamespaceResolver.resolve(agentId)),
  )
  val registeredLocalIdentities = registry.registeredLocalIdentities(
    agentId = agentId,
    projectDirectory = path,
    sessionId = identity.threadId,
  ) ?: return RestoredSurfaceDescriptor.Unnamed(AgentThreadViewSurfaceRestoreRetryReason.REGISTRY_UNAVAILABLE)
  // A non-empty list is decided here: exactly one identity names the tab, and two or more are an
  // address conflict.
  if (registeredLocalIdentities.isNotEmpty()) {
    val localIdentity = registeredLocalIdentities.singleOrNull()
    return if (localIdentity == null) {
      RestoredSurfaceDescriptor.Unnamed(AgentThreadViewSurfaceRestoreRetryReason.ADDRESS_CONFLICT)
    } else {
      RestoredSurfaceDescriptor.Named(copy(localSessionIdentity = localIdentity))
    }
  }
  val address = DefaultAgentSessionNamespaceResolver.resolveIdentity(
    agentId = agentId,
    sessionId = AgentSessionId(identity.threadId),
    projectDirectory = path,
  )
  // The fallback below runs only once reconciliation has finished without this address pending, so
  // a delivery still being written is not mistaken for a missing session.
  if (unresolved == null || unresolved.contains(address)) {
    return RestoredSurfaceDescriptor.Unnamed(AgentThreadViewSurfaceRestoreRetryReason.REGISTRY_UNAVAILABLE)
  }
  // The fallback identity reuses the thread id as the local session id within the normalized
  // project directory.
  val threadIdentity = LocalSessionIdentity(path, LocalSessionId(identity.threadId))
  // The first match wins: an existing registry entry, then a materialized replica that gets
  // registered, then a new registration allowed only for terminal sessions.
  val lookup = try {
    registry.get(threadIdentity)?.let { SessionIdentityLookup.Found(it) }
      ?: replicas
        .findMaterialized(threadIdentity)
        ?.let { SessionIdentityLookup.Found(registry.ensureRegistered(threadIdentity)) }
      ?: when (namesTerminalAgentSession()) {
        // resolveOrRegister may report a Conflict, which is mapped to ADDRESS_CONFLICT below.
        true -> registry.resolveOrRegister(address)
        false -> null
      }
  }
  catch (throwable: Throwable) {
    // Control-flow exceptions such as cancellation propagate; anything else is logged and treated
    // as a temporary registry failure.
    rethrowControlFlowException(throwable)
    LOG.warn("Cannot register the restored session $threadIdentity", throwable)
    return RestoredSurfaceDescriptor.Unnamed(AgentThreadViewSurfaceRestoreRetryReason.REGISTRY_UNAVAILABLE)
  }
  return when (lookup) {
    // A draft has no session yet, so it keeps its tab without an identity; a non-draft with no
    // identity is reported Missing.
    null -> if (showsDraft) {
      RestoredSurfaceDescriptor.Named(this)
    }
    else {
      RestoredSurfaceDescriptor.Missing
    }
    is SessionIdentityLookup.Found -> RestoredSurfaceDescriptor.Named(copy(localSessionIdentity = lookup.entry.localIdentity))
    is SessionIdentityLookup.Conflict -> {
      RestoredSurfaceDescriptor.Unnamed(AgentThreadViewSurfaceRestoreRetryReason.ADDRESS_CONFLICT)
    }
  }
}

/**
 * Fills in the agent session id from the registry's current agent identity for the stored local
 * identity. The descriptor is returned unchanged when it already has one, has no local identity,
 * has no registry entry, or the read fails.
 */
internal suspend fun AgentThreadViewSurfaceDescriptor.withRegisteredAgentSession(
  registry: SessionIdentityRegistryService,
): AgentThreadViewSurfaceDescriptor {
  if (agentSession != null) return this
  val localIdentity = localSessionIdentity ?: return this
  val agentSessionId = try {
    registry.get(localIdentity)?.currentAgentIdentity?.sessionId
  }
  catch (throwable: Throwable) {
    rethrowControlFlowException(throwable)
    LOG.warn("Cannot read the agent session of the restored session $localIdentity", throwable)
    null
  } ?: return this
  return copy(agentSession = agentSessionId.value)
}

/**
 * Only non-draft tabs whose runtime was started by the frontend terminal may cause a new registry
 * entry during restore.
 */
private fun AgentThreadViewSurfaceDescriptor.namesTerminalAgentSession(): Boolean {
  return runtimeStartOwner == AgentSessionRuntimeStartOwner.FRONTEND_TERMINAL && !showsDraft
}

/**
 * Looks up the local identities registered for an agent session address built in the default
 * namespace. Callers rely on the distinction: null means the registry failed, an empty list means
 * unknown, one element means found, and several mean a conflict.
 */
private suspend fun SessionIdentityRegistryService.registeredLocalIdentities(
  agentId: AgentId,
  projectDirectory: String,
  sessionId: String,
): List<LocalSessionIdentity>? {
  val agentIdentity = DefaultAgentSessionNamespaceResolver.resolveIdentity(
    agentId = agentId,
    sessionId = AgentSessionId(sessionId),
    projectDirectory = projectDirectory,
  )
  return when (
    val lookup = try {
      resolve(agentIdentity)
    }
    catch (throwable: Throwable) {
      rethrowControlFlowException(throwable)
      LOG.warn("Cannot resolve the local identity of $agentIdentity", throwable)
      return null
    }
  ) {
    // No entry is an empty list, not null, so callers can tell "unknown" from "registry failed".
    null -> emptyList()
    is SessionIdentityLookup.Found -> listOf(lookup.entry.localIdentity)
    is SessionIdentityLookup.Conflict -> {
      LOG.warn(
        "The agent address $agentIdentity belongs to several local identities: " +
        lookup.localIdentities.joinToString()
      )
      // All conflicting identities are returned, so callers can detect the conflict from the size
      // of the list.
      lookup.localIdentities.toList()
    }
  }
}

/**
 * True only when an exact thread source that also provides rebind hints exists and allows binding
 * pending open tabs; with no such source the answer is false.
 */
internal fun canBindPendingSurface(
  sources: List<AgentSessionSource>,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
): Boolean {
  return resolveExactThreadSource<AgentSessionRebindHintsSource>(sources, agentId, launchTargetId)
    ?.canBindPendingOpenThreadViewTabs == true
}

/**
 * Chooses how to bring a restored tab back. Backend-prestarted sessions are attached to. All
 * others are resumed from the saved launch profile, and the plan is Refused when the identity has
 * no agent id, there is no profile, or the profile targets another agent. For example, an identity
 * for agent A with a profile for agent B is refused.
 */
internal fun AgentThreadViewSurfaceRestoreRequest.resolveRestorePlan(): AgentThreadViewSurfaceRestorePlan {
  return when (descriptor.runtimeStartOwner) {
    AgentSessionRuntimeStartOwner.BACKEND_PRESTART -> AgentThreadViewSurfaceRestorePlan.Attach
    else -> {
      val agentId = parseAgentThreadIdentity(descriptor.threadIdentity)?.agentId
        ?.let(AgentId::fromOrNull)
        ?: return AgentThreadViewSurfaceRestorePlan.Refused("no agent id in identity=${descriptor.threadIdentity}")
      val profile = descriptor.launchProfile
        ?.toAgentThreadLaunchSettingsDto()
        ?: return AgentThreadViewSurfaceRestorePlan.Refused("$agentId has no launch profile to resume from")
      if (profile.agentId != agentId) {
        AgentThreadViewSurfaceRestorePlan.Refused("launch profile targets ${profile.agentId}, not $agentId")
      }
      else {
        // The resume uses the descriptor's thread id as the session id and passes the saved agent
        // session, which may be null.
        AgentThreadViewSurfaceRestorePlan.Resume(
          AgentThreadLaunchIntent(
            workspaceId = descriptor.sessionWorkspaceId.toLegacySourceProjectPath(),
            projectDirectory = descriptor.projectDirectory,
            operation = AgentThreadLaunchOperation.RESUME,
            sessionId = descriptor.threadId,
            settings = profile,
            agentSession = descriptor.agentSession,
          )
        )
      }
    }
  }
}

// Among several matching sources, prefers the single one that is not the ACP inventory.
private fun <T : AgentSessionSource> List<T>.pickSource(): T? =
  when {
    // With two sources, [ACP inventory, X] picks X; with [ACP inventory, X, Y], filtering leaves
    // two, so null. A single source is used even if it is the ACP inventory.
    size > 1 -> filter { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }.singleOrNull()
    else -> singleOrNull()
  }

/**
 * Decides whether a restored tab is accepted. It runs two independent checks, archived state and
 * then storage, and each one logs and ignores its own failures. An error in either check therefore
 * falls through to Accepted rather than closing the tab. Unavailable is returned only for an
 * unparseable identity, an unknown agent, a blank provider directory, or an unresolvable
 * descriptor directory.
 */
internal suspend fun AgentThreadViewSurfaceDescriptor.validateRestoredSession(
  sources: List<AgentSessionSource>,
  openProject: Project?,
  providerProjectDirectory: String,
  structuredSessionReplicaService: StructuredSessionReplicaService,
  sessionIdentityRegistry: SessionIdentityRegistryService,
): AgentThreadViewSurfaceRestoreResult {
  val identity = parseAgentThreadIdentity(threadIdentity) ?: return AgentThreadViewSurfaceRestoreResult.Unavailable
  val agentId = AgentId.fromOrNull(identity.agentId) ?: return AgentThreadViewSurfaceRestoreResult.Unavailable
  val projectDirectory = normalizeAirPath(providerProjectDirectory).takeIf(String::isNotBlank)
    ?: return AgentThreadViewSurfaceRestoreResult.Unavailable

  try {
    // singleOrNull means that two matching replica sources count as none, and the check moves on
    // to archived sources.
    val replicaSource = sources.singleOrNull { source ->
      source.agentId == agentId &&
      source.launchTargetId == launchTargetId &&
      source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
    }
    // Throws when the registry fails; the catch below then skips the archive check instead of
    // failing the restore.
    val rootIdentities = restoredRootLocalIdentities(agentId, identity.threadId, projectDirectory, sessionIdentityRegistry)
    // True if any root identity is archived, false if at least one is known not archived, and null
    // if the store knows none of them.
    val replicaArchived = structuredSessionReplicaService.isRestoredSessionArchived(localIdentities = rootIdentities)
    // The replica store answers first; a materialized replica source without a stored state counts as not archived.
    val archived = when {
      replicaArchived != null -> replicaArchived
      replicaSource != null -> false
      else -> sources
        .filter { source ->
          source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId
        }
        .filterIsInstance<AgentSessionArchivedSource>()
        .pickSource()
        ?.resolveRestoredArchivedSessionState(
          agentId = agentId,
          projectDirectory = projectDirectory,
          threadId = threadId,
          sessionId = identity.threadId,
          subAgentId = subAgentId,
          openProject = openProject,
        ) == true
    }
    // ARCHIVED closes the tab; any other answer, including an unknown state, continues to the
    // storage check.
    if (archived) {
      return AgentThreadViewSurfaceRestoreResult.Discarded(AgentThreadViewSurfaceRestoreDiscardReason.ARCHIVED)
    }
  }
  catch (throwable: Throwable) {
    rethrowControlFlowException(throwable)
    LOG.warn("Cannot check the archived state of restored session $threadIdentity", throwable)
  }
  try {
    val source = sources
      .filter { source ->
        source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId
      }
      .filterIsInstance<AgentSessionResumableSource>()
      .pickSource()
    // The storage check covers only root threads that have a resumable source; sub-agent tabs and
    // agents without one are not checked.
    if (subAgentId == null && source != null) {
      // The descriptor's own project directory is used here, not the provider directory checked
      // above.
      val path = resolveAgentProjectDirectory(this.projectDirectory) ?: return AgentThreadViewSurfaceRestoreResult.Unavailable
      if (!source.isThreadResumable(path, identity.threadId)) {
        // A missing session is reported as moved, rather than missing, when the terminal agent now
        // runs on the project's non-local machine.
        if (isOldSessionOfMovedAgent(launchTargetId, path)) {
          LOG.info(
            "Closed the restored tab of $threadIdentity: its agent runs on the machine of the project, " +
            "whose store has no such session"
          )
          return AgentThreadViewSurfaceRestoreResult.Discarded(
            AgentThreadViewSurfaceRestoreDiscardReason.MOVED_TO_PROJECT_MACHINE
          )
        }
        return AgentThreadViewSurfaceRestoreResult.Discarded(AgentThreadViewSurfaceRestoreDiscardReason.MISSING)
      }
    }
  }
  catch (throwable: Throwable) {
    rethrowControlFlowException(throwable)
    LOG.warn("Cannot check the storage of restored session $threadIdentity", throwable)
  }
  return AgentThreadViewSurfaceRestoreResult.Accepted
}

/**
 * True when the launch target names a terminal agent and the session path lies outside the local machine.
 */
internal fun isOldSessionOfMovedAgent(
  launchTargetId: AgentLaunchTargetId,
  sessionPath: String,
): Boolean {
  // Only launch targets that name a terminal agent can have moved; for any other target this is
  // false.
  if (terminalAgentIdOrNull(launchTargetId) == null) return false
  // An unparseable path, or one with no environment descriptor, gives false; a path whose
  // descriptor is not the local one gives true.
  return parseAirPathOrNull(sessionPath)
    ?.eelDescriptor
    ?.let { descriptor -> descriptor != LocalEelDescriptor } == true
}

/**
 * Lists candidate local identities of the root session. A root tab's stored identity wins.
 * Otherwise the registry is asked, and a registry failure throws. When the registry knows nothing,
 * identities are built from the root session id and, for root tabs, the thread id, with blanks and
 * duplicates dropped. For example, root id "a" and thread id "a" give one identity.
 */
private suspend fun AgentThreadViewSurfaceDescriptor.restoredRootLocalIdentities(
  agentId: AgentId,
  rootSessionId: String,
  projectDirectory: String,
  registry: SessionIdentityRegistryService,
): List<LocalSessionIdentity> {
  localSessionIdentity
    ?.takeIf { subAgentId == null }
    ?.let { return listOf(it) }
  // A blank root id is not sent to the registry; only the thread id of a root tab can then give a
  // candidate, so a sub-agent tab gets an empty list.
  if (rootSessionId.isBlank()) {
    return listOfNotNull(rootSessionId, threadId.takeIf { subAgentId == null })
      .filter(String::isNotBlank)
      .distinct()
      .map { LocalSessionIdentity(projectDirectory, LocalSessionId(it)) }
  }
  val registeredLocalIdentities = registry.registeredLocalIdentities(
    agentId = agentId,
    projectDirectory = projectDirectory,
    sessionId = rootSessionId,
  ) ?: error("The registry cannot name the local identity of the restored session $rootSessionId")
  return registeredLocalIdentities.ifEmpty {
    listOfNotNull(rootSessionId, threadId.takeIf { subAgentId == null })
      .filter(String::isNotBlank)
      .distinct()
      .map { LocalSessionIdentity(projectDirectory, LocalSessionId(it)) }
  }
}

/**
 * Combines archived states across identities: the first true returns at once, otherwise a false is
 * kept. For example, [null, false] gives false, [false, true] gives true, and an empty or all-null
 * list gives null.
 */
private suspend fun StructuredSessionReplicaService.isRestoredSessionArchived(
  localIdentities: List<LocalSessionIdentity>,
): Boolean? {
  var name: Boolean? = null
  localIdentities.forEach { localIdentity ->
    when (isArchived(localIdentity)) {
      true -> return true
      false -> name = false
      null -> Unit
    }
  }
  return name
}

/**
 * Builds a one-line summary of a descriptor for log messages, naming the workspace, identity,
 * thread, target, surface, runtime owner and sub-agent, with "none" for a root thread.
 */
private fun AgentThreadViewSurfaceDescriptor.surfaceLogDescription(): String {
  return buildString {
    append("workspace=")
    append(sessionWorkspaceId.value)
    append(", identity=")
    append(threadIdentity)
    append(", thread=")
    append(threadId)
    append(", target=")
    append(launchTargetId)
    append(", surface=")
    append(interactionSurface)
    append(", runtimeOwner=")
    append(runtimeStartOwner)
    append(", subAgent=")
    append(subAgentId ?: "none")
  }
}

/**
 * A null path, or one that does not map to a session workspace id, gives null; otherwise the open
 * project is looked up by that workspace.
 */
internal fun findOpenSourceProjectForLegacyPath(
  projectPath: String?,
): Project? {
  val workspaceId = projectPath?.let(::sessionWorkspaceIdFromBackendPathOrNull) ?: return null
  return findOpenSourceProject(workspaceId)
}
