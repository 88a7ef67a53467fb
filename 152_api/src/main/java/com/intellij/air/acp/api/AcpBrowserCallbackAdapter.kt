package com.intellij.air.acp.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelPlatform

import java.net.URI

import kotlin.time.Duration

import org.jetbrains.annotations.ApiStatus

/**
 * How to complete a browser-OAuth ACP `authenticate` the agent could not finish
 * itself. The ACP `AuthenticateRequest` carries only a `methodId` (no callback
 * server), so the client supplies the redirect: it swaps the agent's
 * preferred localhost redirect port for one it listens on, runs the agent's own
 * login subcommand with [loginArguments], opens the browser at the agent's
 * prompted URL, and signals completion over stdio once the loopback callback
 * lands ([callback]). A callback server on that one port can cancel another
 * pending login attempt, so Core serializes only the loginArguments-bearing
 * cancel-and-sign-in critical section per [methodIds]; ordinary
 * `authenticate` negotiation outside those locks proceeds in parallel.
 *
 * One adapter per (agent, [methodIds]).
 * The adapter uses real [String] method ids so mainline agents with shipped files
 * can enroll by product policy without guessing ACP-registry method ids. Agents
 * whose method carries its own callback server, or whose sign-in is a terminal flow,
 * need no adapter — the SDK/ACP already handles them.
 */
@ApiStatus.Internal
public interface AcpBrowserCallbackAdapter {
  /**
   * Ids of the ACP auth methods this adapter completes. The same ids can appear for other agents
   * and other agent versions, so an id match alone must not select an adapter; supports() does the
   * scoping.
   */
  public val methodIds: Set<String>

  /**
   * Whether this adapter owns `(agentId, platform)`. [methodIds] is NOT a safe scoping key on its own:
   * id collisions exist across agents and across versions of the same agent. Keying on the launch command
   * attaches the workaround (and its browser-OAuth advertising) only to
   * the repackaged artifacts that still need it; native/npx executions of the same id are unaffected.
   */
  public fun supports(agentId: AcpAgentId, platform: EelPlatform): Boolean

  /**
   * Maximum time Core waits for this agent's browser callback handoff to finish, including
   * [prepareLaunch]. `null` falls back to Core's default browser-auth timeout allotment.
   */
  public val browserRequestTimeout: Duration?
    get() = null

  /**
   * Extra arguments for the agent's own login subcommand (e.g. `--no-open` for
   * `cursor-agent login`, so it prints the sign-in URL instead of spawning a
   * browser we cannot see or capture). Implementations may derive these from
   * properties they probe in [prepareLaunch]; `null` means no prepared launch is
   * required for this adapter.
   */
  public val loginArguments: List<String>?
    get() = null

  /**
   * Adapter-owned, cancellation-aware launch repair. Core owns only ACP/process transport and the
   * absolute browser-auth deadline; agent-specific version probes and launch rewrites live here.
   * `null` means no valid deployed version exists.
   */
  public suspend fun prepareLaunch(config: AcpAgentStartConfig, eel: EelApi): AcpAgentStartConfig? = config

  /** The http(s) sign-in URL the `authenticate` call prompts in [line], or null if not a start line. */
  public fun extractUrl(line: String): String?

  /**
   * The one-shot callback the bridge drives for prompted [line] — closing over
   * its exchange state, swapped-port redirect, and completion signal. Pure lookup;
   * the exchange is network I/O and runs on the returned callback.
   */
  public fun callback(line: String, uri: URI): AcpBrowserCallback

  public companion object {
    /**
     * The id string must match the extension point declared for this plugin. Changing it leaves
     * every registered adapter unreachable through EP_NAME.
     */
    public val EP_NAME: ExtensionPointName<AcpBrowserCallbackAdapter> = ExtensionPointName(
      "com.intellij.air.acp.browserCallbackAdapter"
    )
  }
}
