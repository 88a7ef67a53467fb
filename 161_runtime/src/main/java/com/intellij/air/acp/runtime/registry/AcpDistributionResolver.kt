package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.runtime.config.AcpConfigurationLoader
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.platform.eel.EelPlatform
import java.nio.file.Path

private val logger = Logger.getInstance(AcpDistributionResolver::class.java)

/**
 * Resolves the appropriate distribution method for an agent based on the current platform.
 *
 * Priority: local > binary > npx > unavailable
 *
 * This resolver handles platform detection and selects the best available distribution method
 * from the agent's distribution configuration.
 */
object AcpDistributionResolver {
  /**
   * Result of distribution resolution.
   */
  sealed class ResolvedDistribution {
    /**
     * Binary distribution for the current platform.
     */
    data class Binary(
      val agentId: AcpAgentId,
      val version: String,
      val target: BinaryTarget
    ) : ResolvedDistribution()

    /**
     * Package distribution (npx) - package name and args.
     * @param runner the runner executable (e.g., "npx")
     * @param packageName the package to run
     * @param args args passed to the package by the registry
     * @param env environment variables for the agent process
     */
    data class Package(
      val runner: String,
      val packageName: String,
      val args: List<String>,
      val env: Map<String, String>
    ) : ResolvedDistribution()

    /**
     * Local command from configuration.
     */
    data class Local(
      val command: String,
      val args: List<String>,
      val env: Map<String, String>
    ) : ResolvedDistribution()

    /**
     * No suitable distribution method available.
     */
    data class Unavailable(val reason: String) : ResolvedDistribution()
  }

  /**
   * Resolves the distribution for an agent based on the current platform.
   * If none fits, the result carries the reasons why.
   *
   * Priority: local > binary > npx > unavailable
   */
  fun resolve(agent: ExternalAgent, eelPlatform: EelPlatform): ResolvedDistribution {
    val distribution = agent.distribution
    val platform = Platform.fromEelPlatform(eelPlatform)

    // A local entry always wins; its command and args are only path-expanded later, in
    // toAgentStartConfig.
    distribution.local?.let { local ->
      return ResolvedDistribution.Local(
        command = local.command,
        args = local.args,
        env = local.env
      )
    }

    distribution.binary?.get(platform)?.let { target ->
      if (target.cmd.startsWith("./") || OSAgnosticPathUtil.isAbsolute(target.cmd)) {
        logger.info("Selected binary distribution for ${agent.id} on $platform")
        return ResolvedDistribution.Binary(
          agentId = agent.id,
          version = agent.version,
          target = target
        )
      } else {
        logger.info("Binary distribution for ${agent.id} uses '${target.cmd}' which is not a local executable, trying alternatives")
      }
    }

    distribution.npx?.let { npx ->
      logger.info("Selected npx distribution for ${agent.id}")
      return ResolvedDistribution.Package(
        runner = "npx",
        packageName = npx.packageName,
        args = npx.args,
        env = npx.env
      )
    }

    // No suitable distribution found — report why
    val reasons = mutableListOf<String>()
    // Reaching here means local and npx are both absent, so only the binary entry can explain the
    // failure.
    distribution.binary?.let { binaryMap ->
      val target = binaryMap[platform]
      if (target != null) {
        reasons.add("binary uses '${target.cmd}' which is not a local executable")
      } else {
        reasons.add("binary not available for $platform (available: ${binaryMap.keys.joinToString()})")
      }
    }
    // Empty reasons means the distribution defines none of local, binary or npx.
    val reason = if (reasons.isEmpty()) "no supported distribution methods defined" else reasons.joinToString("; ")
    logger.warn("No suitable distribution for ${agent.id}: $reason")
    return ResolvedDistribution.Unavailable(reason)
  }

  /**
   * Resolves the default args for an agent's ACP entry point.
   * Returns the args if all platform-specific entries agree (platform-free),
   * or null if they differ between platforms (or agent is unavailable).
   */
  fun platformFreeDefaultAcpArgs(agent: ExternalAgent): List<String>? {
    val distribution = agent.distribution
    val allArgs = mutableListOf<List<String>>()
    distribution.npx?.let { allArgs.add(it.args) }
    // Binary args from every platform are compared, not just the current one, so a single
    // differing platform makes the result null.
    distribution.binary?.values?.forEach { allArgs.add(it.args) }

    if (allArgs.isEmpty()) return null
    val first = allArgs.first()
    return if (allArgs.all { it == first }) first else null
  }

  /**
   * Converts a resolved package distribution to AcpAgentStartConfig.
   */
  fun toAgentStartConfig(resolved: ResolvedDistribution.Package, workingDir: Path? = null): AcpAgentStartConfig {
    // "--" ends npx's own options, so the package name and the registry args that follow are not
    // read as npx flags.
    val internalArgs = listOf("--no", "--", resolved.packageName)
    return AcpAgentStartConfig.create(
      command = resolved.runner,
      internalArgs = internalArgs,
      customArgs = resolved.args,
      env = resolved.env,
      workingDir = workingDir
    )
  }

  fun toAgentStartConfig(resolved: ResolvedDistribution.Local): AcpAgentStartConfig {
    val command = AcpConfigurationLoader.expandPath(resolved.command)
    // Local args go into internalArgs with no customArgs, whereas the binary form puts its args in
    // customArgs.
    val args = resolved.args.map { AcpConfigurationLoader.expandPath(it) }
    return AcpAgentStartConfig.create(
      command = command,
      internalArgs = args,
      customArgs = emptyList(),
      env = resolved.env
    )
  }

  /**
   * Converts a resolved binary distribution to AcpAgentStartConfig.
   *
   * @param resolved The binary distribution resolution result
   * @param extractedPath The path where the binary was extracted
   */
  fun toAgentStartConfig(resolved: ResolvedDistribution.Binary, extractedPath: Path): AcpAgentStartConfig {
    val target = resolved.target

    val relativeCmd = target.cmd
    // Only a "./" prefix is rebased onto the extraction dir. For example, extractedPath /opt/a
    // with "./bin/agent" gives /opt/a/bin/agent, while an absolute cmd passes through unchanged.
    val command = if (relativeCmd.startsWith("./")) {
      extractedPath.resolve(relativeCmd.removePrefix("./")).toString()
    } else {
      relativeCmd
    }

    // Args starting with "./" are rebased the same way, and all other args pass through.
    val args = target.args.map { arg ->
      if (arg.startsWith("./")) {
        extractedPath.resolve(arg.removePrefix("./")).toString()
      } else {
        arg
      }
    }

    return AcpAgentStartConfig.create(
      command = command,
      internalArgs = emptyList(),
      customArgs = args,
      env = target.env
    )
  }
}
