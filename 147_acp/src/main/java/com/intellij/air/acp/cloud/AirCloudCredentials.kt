package com.intellij.air.acp.cloud

import java.net.URI

/**
 * Everything needed to act on one Air Cloud workspace.
 *
 * The spawner token is **not** cached here: [spawnerToken] asks [tokenMinter] on every call
 * (scope `jcp-agent-spawner`, resource = [workspaceId]).
 */
class AirCloudCredentials(
  val organizationId: String,
  val workspaceId: String,
  val jcpUrl: String,
  val jcpEnvironmentId: String,
  /** Mints a spawner bearer token for the given scope and resource. */
  private val tokenMinter: suspend (organizationId: String, workspaceId: String, force: Boolean) -> String? = { organizationId, workspaceId, force ->
    mintOrgToken(organizationId, workspaceId, force)
  },
) {

  /** JCP agent-spawner base URL — [jcpUrl] plus the `/agent-spawner` path. */
  val spawnerHttpUrl: String
    get() = "${jcpUrl.trimEnd('/')}/agent-spawner"

  /** The spawner's ACP WebSocket endpoint. */
  val spawnerAcpUrl: String
    get() = spawnerHttpUrl
      .replaceFirst("https://", "wss://")
      .replaceFirst("http://", "ws://") + "/acp"

  /**
   * Air Web environments page that manages this workspace, derived from [jcpUrl], or
   * null when it cannot be (a non-`api.<host>` url). The page is
   * `<scheme>://air.<host>/org/<organizationId>/environments`.
   */
  val airWebEnvironmentsUrl: String?
    get() {
      // A malformed jcpUrl becomes null here instead of throwing, so it takes the warn-and-null
      // path below.
      val uri = runCatching { URI(jcpUrl) }.getOrNull()
      val host = uri?.host
      if (uri == null || host == null || !host.startsWith("api.")) {
        AirCloudRuntime.LOG.warn("Air Web environments link not derived: jcpUrl='$jcpUrl' does not have the expected 'api.<host>' shape")
        return null
      }
      val bareHost = host.removePrefix("api.")
      return "${uri.scheme}://air.$bareHost/org/$organizationId/environments"
    }

  /**
   * Mint a fresh spawner bearer token. [force] is passed through to the minter.
   */
  suspend fun spawnerToken(force: Boolean = false): String? =
    tokenMinter(SPAWNER_TOKEN_SCOPE, workspaceId, force)

  // Lists only the four identifying fields. The minter is never called here, so no token text
  // appears.
  override fun toString(): String =
    "AirCloudCredentials(organizationId=$organizationId, workspaceId=$workspaceId, jcpUrl=$jcpUrl, jcpEnvironmentId=$jcpEnvironmentId)"
}

/** JCP agent-spawner token scope. */
private const val SPAWNER_TOKEN_SCOPE = "jcp-agent-spawner"
