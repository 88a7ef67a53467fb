/*
 * Fetches the list of models that a bring-your-own-key provider offers by asking the Junie ACP
 * agent through a short-lived leased client. fetchProviderCatalog runs entirely under one request
 * timeout. It waits for the launch policy and rejects a disabled agent. It then resolves a
 * provisioned start config for the requested directory, leases an operation, queries the models,
 * and closes the lease even on failure. Errors leave as AirProviderCatalogException with
 * UNAVAILABLE, TIMEOUT or FAILED, while control-flow exceptions and cancellation propagate.
 * providerCatalogDirectory yields a directory a caller can use, falling back to the system
 * directory.
 */
package com.intellij.air.acp.proxy

import com.intellij.air.acp.ACP_REQUEST_TIMEOUT
import com.intellij.air.acp.AcpProvisionedStartConfig
import com.intellij.air.acp.AcpRequestTimeoutException
import com.intellij.air.acp.AcpSessionLaunchPolicyService
import com.intellij.air.acp.AcpSessionLaunchPolicyServiceImpl
import com.intellij.air.acp.AcpStartConfigCatalog
import com.intellij.air.acp.resolveProvisionedAcpStartConfig
import com.intellij.air.acp.withAcpRequestTimeout
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpProviderModelsRequest
import com.intellij.air.backend.llm.api.AirProviderCatalogService
import com.intellij.air.backend.session.api.openedProjectDirectory
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.llm.AirByokCatalogModel
import com.intellij.air.shared.llm.AirProviderCatalogException
import com.intellij.air.shared.llm.AirProviderCatalogFailure
import com.intellij.air.shared.llm.AirProviderCatalogRequest
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.air.shared.session.JUNIE_AGENT_ID
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.platform.eel.provider.eelDescriptor
import java.nio.file.Path
import java.util.Locale
import kotlin.time.Duration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class AirProviderCatalogServiceImpl(
  private val catalog: AcpStartConfigCatalog,
  private val policy: AcpSessionLaunchPolicyService,
  private val projects: AirProviderCatalogProjects,
  private val operations: AirProviderCatalogOperationsService,
  private val requestTimeout: Duration = ACP_REQUEST_TIMEOUT,
) : AirProviderCatalogService {
  /**
   * Production wiring; the primary constructor lets tests swap these collaborators and the
   * timeout.
   */
  internal constructor() : this(
    catalog = AcpStartConfigCatalog.Production,
    policy = service<AcpSessionLaunchPolicyServiceImpl>(),
    projects = AirProviderCatalogProjectsImpl(),
    operations = AirProviderCatalogOperationsServiceImpl(),
  )

  /**
   * Picks the first open project that is neither disposed nor the default one and has an opened
   * directory. The path goes through Path before being turned back into a string. If no project
   * qualifies, it returns the system directory.
   */
  fun providerCatalogDirectory(): String =
    projects.openProjects
      .firstNotNullOfOrNull { project ->
        if (project.isDisposed || project.isDefault) null else project.openedProjectDirectory()?.let(Path::of)
      }
      ?.toString()
      ?: projects.systemDirectory.toString()

  override suspend fun fetchProviderCatalog(request: AirProviderCatalogRequest): List<AirByokCatalogModel> =
    try {
      // Everything inside, including policy wait, provisioning, lease acquisition, the query and
      // closing the lease, counts against requestTimeout.
      withAcpRequestTimeout("_providers/models", requestTimeout) {
        // Finds the folded ACP key whose value is the Junie id. single throws if zero or several
        // entries match, and the catch below reports that as FAILED.
        val agentId = AcpAgentId.parse(FOLDED_ACP_AGENTS.entries.single { it.value == JUNIE_AGENT_ID }.key)
        val route = AgentLaunchRoute(
          JUNIE_AGENT_ID,
          acpAgentLaunchTargetId(agentId.fullId),
          AgentThreadInteractionSurfaces.NATIVE,
        )
        // The policy must be loaded before isAgentDisabled is asked. The check also demands a
        // reachable transport.
        policy.awaitPolicy(route)
        if (policy.isAgentDisabled(
            route = route,
            requireReachableTransport = true,
          )
        ) throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)

        // cwd drives provisioning, anchors the lease and selects the execution environment through
        // eelDescriptor.
        val cwd = Path.of(request.directory)
        val entry = catalog.entry(agentId) ?: throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
        val startConfig =
          when (
            val resolution =
              entry.resolveProvisionedAcpStartConfig(cwd, catalog::provisioningVerdict) { target, start ->
                if (cwd == projects.systemDirectory) target.resolveStartConfig(projects.defaultProject)
                else catalog.startConfig(target, start)
              }
          ) {
            is AcpProvisionedStartConfig.Resolved -> resolution.startConfig
            is AcpProvisionedStartConfig.Failed -> throw resolution.cause
            is AcpProvisionedStartConfig.NotProvisioned,
            AcpProvisionedStartConfig.NoHostProject,
              -> {
              // Both not-provisioned and no-host-project map to UNAVAILABLE. Failed rethrows its
              // cause, which the outer catch then classifies.
              throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
            }
          }

        // A null lease means no operation could be obtained, reported as UNAVAILABLE.
        val lease =
          operations.acquireOperation(
            protocolAgentId = JUNIE_AGENT_ID,
            agentId = agentId,
            startConfig = startConfig,
            anchor = cwd,
            eelDescriptor = cwd.eelDescriptor,
          ) ?: throw AirProviderCatalogException(AirProviderCatalogFailure.UNAVAILABLE)
        try {
          // The enum name is lowercased with Locale.ROOT, so FOO_BAR becomes foo_bar whatever the
          // default locale is.
          lease.client.listProviderModels(
            request = AcpProviderModelsRequest(
              apiType = request.provider.apiType.name.lowercase(Locale.ROOT),
              baseUrl = request.baseUrl,
              headers = request.headers,
            )
          ).models
        } finally {
          // NonCancellable lets the close complete even after cancellation or an expired timeout.
          withContext(NonCancellable) { lease.closeAndAwait() }
        }
      }
    } catch (error: Throwable) {
      // Control-flow exceptions are rethrown unchanged. ensureActive throws if the caller was
      // cancelled, so cancellation is never turned into a catalog failure.
      rethrowControlFlowException(error)
      currentCoroutineContext().ensureActive()
      throw when (error) {
        is AirProviderCatalogException -> error
        is AcpRequestTimeoutException -> AirProviderCatalogException(AirProviderCatalogFailure.TIMEOUT)
        else -> AirProviderCatalogException(AirProviderCatalogFailure.FAILED)
      }
    }
}
