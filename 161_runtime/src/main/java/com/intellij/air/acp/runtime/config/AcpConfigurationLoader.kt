/*
 * Reads, writes and checks the ACP configuration file in the user's home directory. loadFromPath
 * throws when the file is missing and returns a default configuration for blank content; otherwise
 * it decodes with the shared lenient JSON setup. save always writes to the fixed path from
 * getConfigFilePath, creating parent folders first, and logs failures instead of throwing.
 * createDefaultConfig goes through save, so it replaces any existing file.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.runtime.registry.AcpJson
import com.intellij.openapi.diagnostic.logger
import java.io.FileNotFoundException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.exists
import kotlin.io.path.readText

private val logger = logger<AcpConfigurationLoader>()

/**
 * Loads and manages ACP configuration from ~/.jetbrains/acp.json
 */
object AcpConfigurationLoader {

  // A getter, so AcpJson.lenient is read on each access.
  private val json get() = AcpJson.lenient

  fun getConfigFilePath(): Path {
    val userHome = System.getProperty("user.home")
    return Paths.get(userHome, ".jetbrains", "acp.json")
  }

  fun loadFromPath(configPath: Path): AcpConfiguration {
    if (!configPath.exists()) {
      throw FileNotFoundException("ACP configuration file not found at: $configPath")
    } else {
      val content = configPath.readText()
      // Blank content gives defaults rather than a parse error.
      if (content.isBlank()) return AcpConfiguration()
      return json.decodeFromString<AcpConfiguration>(content)
    }
  }

  fun save(config: AcpConfiguration) {
    val configPath = getConfigFilePath()

    try {
      Files.createDirectories(configPath.parent)
      val content = json.encodeToString(AcpConfiguration.serializer(), config)
      Files.writeString(configPath, content)
      logger.info("Saved ACP configuration to $configPath")
    } catch (e: Exception) {
      // Callers get no signal of failure; only the log records it.
      logger.error("Failed to save ACP configuration to $configPath", e)
    }
  }

  fun createDefaultConfig() {
    val defaultConfig = AcpConfiguration(
      defaultMcpSettings = DefaultMcpSettings(true, null),
      agentServers = emptyMap()
    )

    save(defaultConfig)
    logger.info("Created default ACP configuration at ${getConfigFilePath()}")
  }

  fun validate(config: AgentServerConfig): List<String> {
    val errors = mutableListOf<String>()
    // Only the command is checked; an empty list means valid.
    if (config.command.isBlank()) errors.add("Command cannot be empty")
    return errors
  }

  fun expandPath(path: String): String {
    return when {
      // Only the first tilde is replaced, for example "~/bin/agent" with home "/home/u" becomes
      // "/home/u/bin/agent".
      path.startsWith("~") -> {
        val userHome = System.getProperty("user.home")
        path.replaceFirst("~", userHome)
      }

      else -> path
    }
  }
}
