/*
 * Decides, for each session request, which MCP features to expose, then either opens a server
 * endpoint tied to a session's coroutine scope or hands the request to a shared
 * AirSessionMcpRuntimes pool. Both open and acquire first call resolveOptions, which consults the
 * folder-command and view-host services and the automations flag, and both return null when the
 * options expose no server. open also takes a launch-access lease, passes its token to
 * openEndpoint and binds its lifetime to the session's Job. Services are fetched through suspend
 * providers, so the primary constructor can receive replacements.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionFolderCommandContext
import com.intellij.air.backend.session.api.AgentSessionFolderCommandService
import com.intellij.air.backend.session.api.AgentSessionViewHostService
import com.intellij.air.backend.session.mcp.api.AirSessionMcpOptions
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeService
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.backend.session.mcp.server.openAirSessionMcpHttp
import com.intellij.air.shared.core.isAirAgenticAutomationsEnabled
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class AirSessionMcpRuntimeServiceImpl @NonInjectable constructor(
  coroutineScope: CoroutineScope,
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService,
  private val folderCommandServiceProvider: suspend () -> AgentSessionFolderCommandService,
  private val viewHostServiceProvider: suspend () -> AgentSessionViewHostService,
  private val openEndpoint: suspend (CoroutineScope, String, AirSessionMcpOptions) -> AirSessionMcpServerEndpoint,
  private val automationsEnabled: () -> Boolean,
) : AirSessionMcpRuntimeService {
  /**
   * The pool shares the scope, access provider and endpoint opener used by open, but option
   * resolution still happens here before each pool acquire.
   */
  private val runtimes = AirSessionMcpRuntimes(coroutineScope, accessServiceProvider, openEndpoint)

  /**
   * Each provider lambda looks up the application-level service asynchronously every time it is
   * invoked rather than holding it in a field.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope = coroutineScope,
    accessServiceProvider = {
      (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentLaunchAccessService::class.java)
    },
    folderCommandServiceProvider = {
      (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionFolderCommandService::class.java)
    },
    viewHostServiceProvider = {
      (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionViewHostService::class.java)
    },
    openEndpoint = ::openAirSessionMcpHttp,
    automationsEnabled = ::isAirAgenticAutomationsEnabled,
  )

  override suspend fun open(
    sessionScope: CoroutineScope,
    request: AirSessionMcpRuntimeRequest,
  ): AirSessionMcpServerEndpoint? {
    val options = resolveOptions(request)
    if (!options.exposesServer) {
      return null
    }

    // A null lease becomes an IllegalStateException naming the agent and thread, so once the
    // options call for a server, open either returns an endpoint or throws.
    val lease = accessServiceProvider().acquire(
      agentId = request.agentId,
      threadId = request.threadId,
      startDirectory = request.projectDirectory,
      explicitSessionFolderConsent = request.explicitSessionFolderConsent,
    ) ?: error("Cannot acquire launch access for ${request.agentId}:${request.threadId}")
    // The lease lives as long as the session scope
    val sessionJob = checkNotNull(sessionScope.coroutineContext[Job])
    // Registered before the endpoint is opened, so the lease is closed when the session ends
    // regardless of how it ends.
    sessionJob.invokeOnCompletion { lease.close() }
    try {
      return openEndpoint(sessionScope, lease.token, options)
    }
    catch (t: Throwable) {
      // Closes the lease right away when opening fails instead of waiting for the session Job to
      // complete; the completion handler registered above still runs later.
      lease.close()
      throw t
    }
  }

  override suspend fun acquire(request: AirSessionMcpRuntimeRequest): AirSessionMcpRuntimeOwnerImpl? {
    val options = resolveOptions(request)
    if (!options.exposesServer) {
      return null
    }

    return runtimes.acquire(request, options)
  }

  /**
   * Example: if folder access is denied but the thread is hosted in the session tool window,
   * exposeSessionFolders is false, exposeHostAwareProjectAutomations is true and
   * exposeGlobalAutomations equals automationsEnabled(); if both checks are false, global
   * automations stay off whatever the flag says.
   */
  suspend fun resolveOptions(request: AirSessionMcpRuntimeRequest): AirSessionMcpOptions {
    val folderCommandContext = AgentSessionFolderCommandContext(
      workspaceId = request.workspaceId,
      agentId = request.agentId,
      launchTargetId = request.launchTargetId,
      threadIdentity = request.threadId,
    )
    val exposeSessionFolders = folderCommandServiceProvider()
      .isAccessAllowed(folderCommandContext, request.explicitSessionFolderConsent)
    val exposeHostAwareProjectAutomations = viewHostServiceProvider()
      .isHostedInSessionToolWindow(
        launchTargetId = request.launchTargetId,
        threadIdentity = request.threadId,
      )
    val options = AirSessionMcpOptions(
      exposeSessionFolders = exposeSessionFolders,
      exposeHostAwareProjectAutomations = exposeHostAwareProjectAutomations,
      exposeGlobalAutomations = (exposeSessionFolders || exposeHostAwareProjectAutomations) && automationsEnabled(),
      projectDirectory = request.projectDirectory,
    )
    // Logs every decision, including those that lead open or acquire to return null.
    LOG.info(describeSessionMcpDecision(request, options))
    return options
  }
}
