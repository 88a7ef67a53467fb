/*
 * Writes the type-specific fields of one Claude Code hook entry into a JSON generator that the
 * caller has already positioned inside an object. Http emits a URL entry carrying a bearer
 * Authorization header and ignores the timeout. Command emits a command entry that runs the hook
 * binary with the token variable, port file, endpoint and a wait time taken from the timeout.
 */
package com.intellij.air.backend.claude.threads

import tools.jackson.core.JsonGenerator

/** Writes the hook-entry body accepted by the Claude Code config format. */
private sealed interface ClaudeHookEntryWriter {
  fun writeFields(generator: JsonGenerator, timeoutSeconds: Int)

  /** An HTTP hook entry authorized with a bearer token. */
  class Http(private val endpoint: String, private val token: String) : ClaudeHookEntryWriter {
    override fun writeFields(generator: JsonGenerator, timeoutSeconds: Int) {
      generator.writeStringProperty("type", "http")
      generator.writeStringProperty("url", endpoint)
      generator.writeName("headers")
      generator.writeStartObject()
      // The header value is the literal "Bearer " followed by the token.
      generator.writeStringProperty("Authorization", "Bearer $token")
      generator.writeEndObject()
    }
  }

  /** A command hook entry that runs the hook binary, either directly or through a shell. */
  class Command(
    private val target: ClaudeHookTarget.Command,
    private val tokenVariable: String,
  ) : ClaudeHookEntryWriter {
    override fun writeFields(generator: JsonGenerator, timeoutSeconds: Int) {
      // The wait is kept 200 ms under the hook timeout, so a 10 s timeout gives 9800 ms.
      val waitMillis = timeoutSeconds * 1000 - 200
      generator.writeStringProperty("type", "command")
      // Without a shell, the binary and each argument are separate JSON values, so no quoting is
      // needed.
      if (target.noShell) {
        generator.writeStringProperty("command", target.binary.toString())
        generator.writeName("args")
        generator.writeStartArray()
        listOf(
          "hook",
          "--token-env", tokenVariable,
          "--port-file", target.portFile.toString(),
          "--endpoint", "/air/claude/hook",
          "--wait-ms", waitMillis.toString(),
        ).forEach(generator::writeString)
        generator.writeEndArray()
      }
      else {
        // Only the binary and port file paths are shell-quoted. Stderr is discarded, and the
        // trailing "|| true" turns any failure into a zero exit status.
        val command = "${shellQuote(target.binary.toString())} hook" +
          " --token-env $tokenVariable" +
          " --port-file ${shellQuote(target.portFile.toString())}" +
          " --endpoint /air/claude/hook --wait-ms $waitMillis 2>/dev/null || true"
        generator.writeStringProperty("command", command)
      }
    }
  }
}
