package com.intellij.air.acp.cloud

import com.intellij.air.shared.llm.AirCloudGatedRepositoryProviders
import com.intellij.air.shared.llm.AirJcpWorkspaceOrigin

import java.net.URI

import org.jetbrains.annotations.ApiStatus

/**
 * The coordinates of a cloud workspace plus on-demand token access. Tokens are fetched
 * **per purpose** ([spawnerToken] / [aiToken] / [repoConnectionsToken]).
 *
 * [spawnerHttpUrl] and the other endpoint URLs are derived from [jcpUrl].
 */
@ApiStatus.Internal
class AirCloudCredentials(
  /** The Air Web **organization** id, used in the Air Web page URLs ([airWebEnvironmentsUrl], [airWebIntegrationsUrl]). */
  val organizationId: String,
  /** The workspace id the tokens are requested for. */
  val workspaceId: String,
  val jcpUrl: String,
  val jcpEnvironmentId: String,
  private val tokens: AirCloudTokenService,
  /** How these credentials describe the workspace; decides whether [aiToken] fetches a license AI token. */
  val origin: AirJcpWorkspaceOrigin = AirJcpWorkspaceOrigin.SELECTED,
  /** The repository providers this environment offers - see [AirCloudGatedRepositoryProviders]. */
  val gatedRepositoryProviders: Set<String> = emptySet(),
) {
  val spawnerHttpUrl: String get() = jcpUrl.trimEnd('/') + "/agent-spawner"

  /** The agent's JSON-RPC (ACP) WebSocket: the spawner HTTP URL with its scheme swapped to `ws(s)://` and the `/acp` mount appended. */
  val spawnerAcpUrl: String
    get() = spawnerHttpUrl.replaceFirst("https://", "wss://").replaceFirst("http://", "ws://") + "/acp"

  /**
   * The slash is trimmed here for the same reason as in spawnerHttpUrl.
   */
  val repoConnectionsUrl: String get() = jcpUrl.trimEnd('/') + "/repo-connections"

  /** Whether the environment offers [provider], as decided by [AirCloudGatedRepositoryProviders]. */
  fun offersRepositoryProvider(provider: String) =
    AirCloudGatedRepositoryProviders.offers(provider, gatedRepositoryProviders)

  /**
   * The Air Web **Environments** page (`air.<host>/org/<organizationId>/environments`). The host comes from
   * [jcpUrl] (`api.<host>` → `air.<host>`). Null when the URL doesn't have the expected shape.
   */
  val airWebEnvironmentsUrl: String? get() = airWebOrganizationPageUrl("environments")

  /**
   * The Air Web **Integrations** page (`air.<host>/org/<organizationId>/integrations?clientName=ij-air`).
   * Null when the URL doesn't have the expected shape.
   */
  val airWebIntegrationsUrl: String? get() = airWebOrganizationPageUrl("integrations")?.let { "$it?clientName=ij-air" }

  private fun airWebOrganizationPageUrl(page: String): String? {
    // A malformed jcpUrl makes URI throw. That becomes null here, so it takes the warn-and-null
    // path.
    val uri = runCatching { URI(jcpUrl) }.getOrNull()
    val host = uri?.host
    if (uri == null || host == null || !host.startsWith("api.")) {
      AirCloudRuntime.LOG.warn("Air Web '$page' link not derived: jcpUrl='$jcpUrl' does not have the expected 'api.<host>' shape")
      return null
    }
    // Only the leading "api." is removed, and host is known to start with it.
    val webHost = host.removePrefix("api.")
    return "${uri.scheme}://air.$webHost/org/$organizationId/$page"
  }

  suspend fun spawnerToken(force: Boolean = false): String? = tokens.spawnerToken(workspaceId, force)

  /**
   * This is null whenever the origin needs no license AI token, so callers must handle a missing
   * token.
   */
  suspend fun aiToken(): String? = if (origin.needsLicenseAiToken) tokens.licenseAiToken() else null

  /** The token for the **repo-connections** endpoint. */
  suspend fun repoConnectionsToken(force: Boolean): String? = tokens.token("repo-connections", workspaceId, force)

  /** Reports a token the server rejected to [tokens]. */
  fun reportRejectedToken(token: String) = tokens.reportRejectedToken(jcpUrl, workspaceId, token)

  /** Fetches a fresh token from [tokens] after a reported rejection. */
  suspend fun refreshRejectedToken(): String? = tokens.refreshRejectedToken(jcpUrl, workspaceId)

  /**
   * The token service is left out on purpose, so only coordinates and ids are printed.
   */
  override fun toString() = "AirCloudCredentials(organizationId=$organizationId, workspaceId=$workspaceId, jcpUrl=$jcpUrl, " +
                            "jcpEnvironmentId=$jcpEnvironmentId, origin=$origin, " +
                            "gatedRepositoryProviders=$gatedRepositoryProviders)"
}
