/*
 * Writes and deletes the MCP config files that the launch decorators point agents at.
 * writeMcpConfig builds a path of the form project/.awb/session-mcp/<first 16 token
 * characters>/mcp.json, writes JSON describing one HTTP server, then registers the file with the
 * runtime. deleteGeneratedMcpConfig is the matching cleanup and logs failures instead of throwing
 * them.
 */
@file:JvmName("AirSessionMcpLaunchSpecDecoratorKt")

package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.openapi.diagnostic.Logger
import java.io.StringWriter
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tools.jackson.core.ObjectWriteContext
import tools.jackson.core.json.JsonFactory

private val LOG = Logger.getInstance(AirSessionMcpLaunchSpecDecorator::class.java)

internal val CLAUDE_PROMPT_BOUNDARY_TOKENS = setOf("--")

private val MCP_CONFIG_JSON_FACTORY = JsonFactory()

private const val AIR_PROJECT_STATE_DIR = ".awb"
private const val SESSION_MCP_CONFIG_DIR = "session-mcp"
private const val MCP_CONFIG_FILE_NAME = "mcp.json"
private const val TOKEN_DIRECTORY_LENGTH = 16

/**
 * Deletes the file before its directory, because the directory can only be removed once it is
 * empty. Catching every Throwable means callers such as registerGeneratedConfig never see a
 * failure.
 */
fun deleteGeneratedMcpConfig(configFile: Path) {
  try {
    Files.deleteIfExists(configFile)
    Files.deleteIfExists(configFile.parent)
  }
  catch (error: Throwable) {
    LOG.warn("Failed to delete the generated session MCP configuration $configFile", error)
  }
}

/**
 * Tokens that share their first 16 characters share one file, and TRUNCATE_EXISTING overwrites it.
 * A token shorter than 16 characters is used whole.
 */
internal suspend fun writeMcpConfig(projectDirectory: Path, runtime: AirSessionMcpRuntime): Path = withContext(Dispatchers.IO) {
  // Each runtime gets its own directory, named after a prefix of its access token.
  val credentialDirectory = projectDirectory
    .resolve(AIR_PROJECT_STATE_DIR)
    .resolve(SESSION_MCP_CONFIG_DIR)
    .resolve(runtime.accessToken.take(TOKEN_DIRECTORY_LENGTH))
  Files.createDirectories(credentialDirectory)
  val configFile = credentialDirectory.resolve(MCP_CONFIG_FILE_NAME)
  Files.writeString(
    configFile,
    buildMcpConfigJson(runtime.server),
    StandardOpenOption.CREATE,
    StandardOpenOption.TRUNCATE_EXISTING,
  )
  // Runs after the write, so if the runtime is already closed the file is deleted at once, yet its
  // path is still returned.
  runtime.registerGeneratedConfig(configFile)
  configFile
}

/**
 * Produces {"mcpServers":{name:{"type":"http","url":url,"headers":{...}}}}. Empty headers give
 * "headers":{}, and the four end calls close the four objects in reverse order.
 */
private fun buildMcpConfigJson(server: AirSessionMcpServerEndpoint): String {
  val text = StringWriter()
  MCP_CONFIG_JSON_FACTORY.createGenerator(ObjectWriteContext.empty(), text).use { generator ->
    generator.writeStartObject()
    generator.writeName("mcpServers")
    generator.writeStartObject()
    generator.writeName(server.name)
    generator.writeStartObject()
    generator.writeStringProperty("type", "http")
    generator.writeStringProperty("url", server.url)
    generator.writeName("headers")
    generator.writeStartObject()
    for ((name, value) in server.headers) {
      generator.writeStringProperty(name, value)
    }
    generator.writeEndObject()
    generator.writeEndObject()
    generator.writeEndObject()
    generator.writeEndObject()
  }
  return text.toString()
}
