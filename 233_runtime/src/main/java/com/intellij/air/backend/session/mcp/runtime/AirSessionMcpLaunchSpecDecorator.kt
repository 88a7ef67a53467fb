/*
 * Chooses, by agent id, how a per-runtime MCP config file is passed to an agent thread's launch
 * command. A caller gets a decorator from forAgent, then calls decorate with the launch spec,
 * project directory and runtime. Each entry calls writeMcpConfig, which writes the file and
 * registers it with the runtime so that runtime's cleanup can delete it. The entries differ only
 * in how they point at the file, and each returns a copied spec with a changed command.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.insertArgumentsBefore
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirSessionMcpLaunchSpecDecorator(private val agentId: String) {
  /**
   * Passes the config file path itself, and asks insertArgumentsBefore to put the option pair
   * ahead of the "--" boundary token rather than simply appending it.
   */
  CLAUDE(agentId = "claude") {
    override suspend fun decorate(
      launchSpec: AgentThreadLaunchSpec,
      projectDirectory: Path,
      runtime: AirSessionMcpRuntime,
    ): AgentThreadLaunchSpec {
      val configFile = writeMcpConfig(projectDirectory, runtime)
      return launchSpec.copy(
        command = launchSpec.command.insertArgumentsBefore(
          arguments = listOf("--mcp-config", configFile.toString()),
          boundaryTokens = CLAUDE_PROMPT_BOUNDARY_TOKENS,
        )
      )
    }
  },
  /**
   * Appends the option at the very end of the command, with no boundary handling. For example, for
   * the file project/.awb/session-mcp/abc/mcp.json it passes project/.awb/session-mcp/abc.
   */
  JUNIE(agentId = "junie") {
    override suspend fun decorate(
      launchSpec: AgentThreadLaunchSpec,
      projectDirectory: Path,
      runtime: AirSessionMcpRuntime,
    ): AgentThreadLaunchSpec {
      // Junie takes the directory that contains the config file, not the file itself.
      val configFile = writeMcpConfig(projectDirectory, runtime)
      return launchSpec.copy(
        command = launchSpec.command + listOf(
          "--mcp-location",
          configFile.parent.toString(),
        )
      )
    }
  };

  abstract suspend fun decorate(
    launchSpec: AgentThreadLaunchSpec,
    projectDirectory: Path,
    runtime: AirSessionMcpRuntime,
  ): AgentThreadLaunchSpec

  companion object {
    /**
     * Matches agentId exactly and is case-sensitive. Any id other than "claude" or "junie", such
     * as "Claude", returns null.
     */
    fun forAgent(agentId: String): AirSessionMcpLaunchSpecDecorator? {
      return entries.firstOrNull { decorator -> decorator.agentId == agentId }
    }
  }
}
