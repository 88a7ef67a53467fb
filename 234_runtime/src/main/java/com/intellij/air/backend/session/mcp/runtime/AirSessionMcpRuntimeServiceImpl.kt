package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.SessionMcpHostedWriters
import com.intellij.air.backend.session.api.SessionMcpRetainedConfigsProvider
import com.intellij.air.backend.session.api.SessionMcpService
import com.intellij.air.backend.session.api.SessionMcpWrite
import com.intellij.air.backend.session.api.openAgentLoopbackEndpoint
import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServer
import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServerProvider
import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.backend.session.mcp.server.openAirSessionMcpHttp
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.terminalAgentIdOrNull
import com.intellij.air.shared.session.mcp.SessionMcpAgentMachine
import com.intellij.air.shared.session.mcp.SessionMcpLaunchContext
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import com.intellij.air.shared.session.mcp.SessionMcpWriterDelivery
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.net.URI
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path

private val LOG = logger<AirSessionMcpRuntimeServiceImpl>()

private const val ISSUE_ATTEMPTS = 2

/**
 * The config files the providers retain, normalized. A provider that cannot tell them adds its agents
 * to the unknown ones; a provider that names no agents makes every agent unknown.
 */
internal fun providedRetainedConfigFiles(providers: List<SessionMcpRetainedConfigsProvider> =
                                           SessionMcpRetainedConfigsProvider.EP_NAME.extensionList): RetainedConfigs {
  val files = HashSet<Path>()
  val agents = HashSet<String>()
  var everyAgentKnown = true
  for (provider in providers) {
    val retained = try {
      provider.retainedConfigFiles()
    }
    catch (t: Throwable) {
      // Cancellation and other control-flow throwables are rethrown here, so they are not logged
      // and turned into an unknown result like a real provider failure.
      rethrowControlFlowException(t)
      LOG.warn("The provider ${provider.javaClass.name} of the retained session MCP configs failed, so every config of its agent stays", t)
      null // Unknown, not empty.
    }
    if (retained != null) {
      files.addAll(retained.map(Path::normalize))
      continue
    }
    val providedAgents = provider.agentIds
    // A failing provider that names its agents marks only those agents unknown. One that names
    // none (null) makes every agent unknown.
    if (providedAgents == null) everyAgentKnown = false else agents += providedAgents
  }
  // The agents are null as soon as one failing provider named no agents. An empty set means every
  // provider answered.
  return RetainedConfigs(files, agents.takeIf { everyAgentKnown })
}

/** The directories directly under the root, normalized; regular files are left out. */
private fun configDirectories(root: Path): List<Path> {
  // A missing or non-directory root yields no directories rather than an error.
  if (!Files.isDirectory(root)) return emptyList()
  Files.newDirectoryStream(root).use { entries ->
    return entries.filter(Files::isDirectory).map(Path::normalize)
  }
}

internal fun deleteConfigDirectory(directory: Path) {
  try {
    // Only the direct entries are deleted. A nested non-empty directory fails with an IOException,
    // which is logged below and leaves the directory in place. A directory that is already gone
    // ends in NoSuchFileException and is ignored.
    Files.newDirectoryStream(directory).use { files -> files.forEach(Files::deleteIfExists) }
    Files.deleteIfExists(directory)
    LOG.info("Deleted the config of the ended session MCP delivery ${directory.fileName}")
  }
  catch (_: NoSuchFileException) {
  }
  catch (e: IOException) {
    LOG.warn("Failed to delete the config of the ended session MCP delivery in $directory", e)
  }
}

/**
 * The reads merged into one. The unread agents are those the incomplete reads name, or null when
 * one of them names none.
 */
private fun mergedHostedWriters(reads: List<SessionMcpHostedWriters>): SessionMcpHostedWriters {
  // Complete reads add nothing to the unread agents. Only incomplete reads decide them.
  val incompleteReads = reads.filterNot(SessionMcpHostedWriters::isComplete)
  return SessionMcpHostedWriters(
    states = reads.flatMap(SessionMcpHostedWriters::states),
    unread = reads.flatMap(SessionMcpHostedWriters::unread),
    // null once an incomplete answer says nothing, no agent is then told apart.
    unreadAgents = if (incompleteReads.any { it.unreadAgents == null }) null
    else incompleteReads.flatMapTo(HashSet()) { it.unreadAgents ?: emptySet() },
  )
}

/**
 * The hosted writers of every provider, merged. A provider that fails counts as an incomplete read.
 */
internal fun providedHostedWriters(providers: List<SessionMcpRetainedConfigsProvider> =
                                     SessionMcpRetainedConfigsProvider.EP_NAME.extensionList): SessionMcpHostedWriters =
  mergedHostedWriters(providers.map { provider ->
    val read = try {
      provider.hostedWriters()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("The provider ${provider.javaClass.name} of the hosted session MCP writers failed, so the read of the hosted writers is incomplete", t)
      // The failure message is reported as unread, so one failing provider does not hide the
      // writers that the others read.
      SessionMcpHostedWriters(listOf(), listOf("the provider ${provider.javaClass.name} failed: ${t.message}"))
    }
    val agentIds = provider.agentIds
    // An incomplete read is narrowed to the agents its provider names, if it names any.
    if (!read.isComplete() && agentIds != null) read.copy(unreadAgents = agentIds) else read
  })

/**
 * Opens the session MCP server over HTTP and reaches it from the machine of the agent through a
 * loopback endpoint there; the returned endpoint points at that loopback address.
 */
private suspend fun openTargetSessionMcpHttp(
  sessionScope: CoroutineScope,
  accessToken: String,
  request: AirSessionMcpRuntimeRequest,
  options: AirSessionMcpOptions,
): AirSessionMcpServerEndpoint {
  val server = openAirSessionMcpHttp(sessionScope, accessToken, options)
  val address = URI(server.url)
  // The endpoint is opened on the machine of the project directory, so the agent there reaches the
  // server through its own loopback address.
  val endpoint = openAgentLoopbackEndpoint(sessionScope, sessionAgentMachine(request), address.port)
  return server.copy(
    url = URI(address.scheme, null, "127.0.0.1", endpoint.port, address.path, address.query, address.fragment).toString(),
  )
}

/** Whether the provider serves the launch; a provider that fails to tell does not. */
private suspend fun AirSessionMcpLaunchServerProvider.servesSafely(request: AirSessionMcpRuntimeRequest): Boolean =
  try {
    serves(request)
  }
  catch (t: Throwable) {
    rethrowControlFlowException(t)
    LOG.warn("${sessionMcpLogPrefix(request)}: the launch server provider ${javaClass.name} failed to tell whether it serves the launch", t)
    // An answer of false skips the provider for this launch, so a failing provider never blocks
    // the others.
    false
  }

/**
 * Opens the launch MCP servers of the providers. A provider that opens none, or fails to, is left out.
 */
private suspend fun openLaunchServers(
  scope: CoroutineScope,
  request: AirSessionMcpRuntimeRequest,
  providers: List<AirSessionMcpLaunchServerProvider>,
): List<AirSessionMcpLaunchServer> = providers.mapNotNull { provider ->
  try {
    provider.open(scope, request).also {
      // A provider that returns null opens no server for this launch and is dropped by mapNotNull.
      LOG.info("${sessionMcpLogPrefix(request)}: the launch ${if (it == null) "gets no" else "receives the"} MCP server '${provider.serverName}'")
    }
  }
  catch (failure: Throwable) {
    rethrowControlFlowException(failure)
    // One failing server does not keep the others, nor the launch, from coming to life.
    LOG.warn("${sessionMcpLogPrefix(request)}: failed to open the MCP server '${provider.serverName}', the launch continues without it", failure)
    null
  }
}

/** The machine the project directory of the launch is on. */
internal fun sessionAgentMachine(request: AirSessionMcpRuntimeRequest): EelDescriptor = request.projectDirectory.getEelDescriptor()

/**
 * Binds the delivery to the writer. A refused or non-durable write is passed to [onRefusal], logged,
 * and answered with `false`; an applied or unchanged one with `true`.
 */
internal suspend fun SessionMcpService.bindDelivery(session: LocalSessionIdentity,
                                                    delivery: SessionMcpWriterDelivery,
                                                    writer: SessionMcpWriter,
                                                    agentThreadId: String? = null,
                                                    onRefusal: ((SessionMcpWrite) -> Unit) = {}): Boolean {
  val recorded = bind(session, delivery.id, writer, agentThreadId)
  return when (recorded) {
    is SessionMcpWrite.Applied, SessionMcpWrite.Unchanged -> true
    is SessionMcpWrite.Refused, is SessionMcpWrite.NotDurable -> {
      // The callback runs before the warning is logged, and it runs only for refused or
      // non-durable writes.
      onRefusal(recorded)
      LOG.warn("The session MCP delivery ${delivery.id} of $session is not bound to $writer: $recorded")
      false
    }
  }
}

/** The session MCP launch context of the request, for the given agent thread. */
internal fun AirSessionMcpRuntimeRequest.launchContext(agentThreadId: String? = threadId): SessionMcpLaunchContext =
  SessionMcpLaunchContext(
    agentId = agentId,
    workspaceId = workspaceId,
    launchTargetId = launchTargetId,
    projectDirectory = normalizeAirPath(projectDirectory.toString()),
    // A terminal agent launch runs on the machine of the agent CLI, any other on that of the project directory.
    machine = if (terminalAgentIdOrNull(launchTargetId) != null) SessionMcpAgentMachine.AGENT_CLI else SessionMcpAgentMachine.PROJECT_DIRECTORY,
    agentThreadId = agentThreadId,
  )

/** Describes the decision, what was requested, the delivery and its writer, for the log. */
internal fun describeSessionMcpDelivery(
  request: AirSessionMcpRuntimeRequest,
  decision: AirSessionMcpRuntimeDecision,
  delivery: SessionMcpWriterDelivery?,
  writer: String,
): String {
  val asked = "agentUi=${decision.intent.offersAgentUi}," +
              "folderConsent=${decision.intent.hasFolderConsent},revision=${decision.intent.revision}"
  return "${describeSessionMcpDecision(request, decision)} requested=[$asked] " +
         "delivery=${delivery?.id ?: "none"} writer=$writer"
}

/**
 * Every log line about one launch starts with this prefix, which names the agent, the thread and
 * the local session.
 */
internal fun sessionMcpLogPrefix(request: AirSessionMcpRuntimeRequest): String =
  "Private session MCP server for ${request.agentId.value}:${request.threadId} " +
  "(local ${request.session.localSessionId.value})"

/** Describes the options and purposes of the decision, for the log. */
internal fun describeSessionMcpDecision(
  request: AirSessionMcpRuntimeRequest,
  decision: AirSessionMcpRuntimeDecision,
): String {
  val options = decision.options
  return "${sessionMcpLogPrefix(request)}: folder=${options.includeSessionFolders} ui=${options.includeUi} " +
         "automations=${options.includeAutomations} " +
         "apps=${when {
           options.includeApps -> "true"
           options.includeUi -> "false (the checkout of a cloud session is not beside the backend)"
           else -> "false"
         }} " +
         "provider=${decision.permissions.providerPurpose} launch=${decision.launchPurpose}"
}
