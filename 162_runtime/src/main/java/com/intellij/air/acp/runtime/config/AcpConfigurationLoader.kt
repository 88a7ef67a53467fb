package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.runtime.registry.AcpJson
import com.intellij.air.shared.core.airAgentHomeDirectory
import java.io.FileNotFoundException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.readText
import kotlinx.serialization.json.Json

/**
 * Loads ACP configuration from JSON files.
 *
 * The configuration file is located at `.jetbrains/acp.json` in the agent home directory.
 * A file that holds only whitespace and comments yields the default configuration.
 */
object AcpConfigurationLoader {
    private val json: Json
        get() = AcpJson.lenient

    val configFilePath: Path
        get() = airAgentHomeDirectory().resolve(".jetbrains").resolve("acp.json")

    fun loadFromPath(configPath: Path): AcpConfiguration {
        if (!Files.exists(configPath)) {
            // A missing file is an error, while an empty or comment-only file yields defaults.
            throw FileNotFoundException("ACP configuration file not found at: $configPath")
        }

        val content = configPath.readText()
        // Comment-only content holds no JSON object to decode, so defaults are returned instead of
        // a parse error.
        if (content.isBlank() || content.matches(WHITE_SPACE_AND_COMMENTS)) {
            return AcpConfiguration()
        }
        return json.decodeFromString<AcpConfiguration>(content)
    }

    /**
     * Saves the configuration to the specified path.
     */
    fun save(config: AcpConfiguration, configPath: Path = configFilePath) {
        // Failures are logged, not rethrown, so callers cannot tell whether the write succeeded.
        try {
            Files.createDirectories(configPath.parent)
            val content = json.encodeToString(AcpConfiguration.serializer(), config)
            Files.writeString(configPath, content)
            logger.info("Saved ACP configuration to $configPath")
        } catch (e: Exception) {
            logger.error("Failed to save ACP configuration to $configPath", e)
        }
    }

    /**
     * Validates an agent configuration and returns a list of errors.
     */
    fun validate(config: AgentServerConfig): List<String> {
        val errors = mutableListOf<String>()

        if (config.command.isBlank()) {
            errors.add("Command cannot be empty")
        }

        // An empty list means the configuration is valid.
        return errors
    }

    /**
     * Expands user home directory in paths.
     */
    fun expandPath(path: String, home: String): String {
        return when {
            path == "~" -> home
            // substring(1) keeps the separator: "~/docs" with home "/u" gives "/u/docs"; "~user"
            // is left unchanged.
            path.startsWith("~/") -> home + path.substring(1)
            path.startsWith("~\\") -> home + path.substring(1)
            else -> path
        }
    }
}
