/*
 * Reads Claude daemon job-state files and pulls command-line flag values out of argument lists.
 * readStateFile checks that the state file exists and is within the size cap, then streams it
 * through a Jackson parser. The parser extension collects state, sessionId, daemonShort, cwd and
 * respawnFlags, and rejects a record without a non-blank state, session or working directory. A
 * respawnFlags value that is not a pure string array still gives a parsed state, with empty flags
 * and a note saying why.
 */
@file:JvmName("ClaudeJobRetainedFilesKt")

package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.json.createJsonParser
import com.intellij.air.backend.json.readJsonStringOrNull
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import tools.jackson.core.JsonParser
import tools.jackson.core.JsonToken
import tools.jackson.core.json.JsonFactory
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import kotlin.text.Regex
import kotlin.text.RegexOption

private const val CLAUDE_DAEMON_JOBS_DIR_NAME = "jobs"

private const val CLAUDE_DAEMON_JOB_STATE_FILE_NAME = "state.json"

/**
 * Largest job-state file that is read.
 */
private const val CLAUDE_DAEMON_JOB_STATE_MAX_BYTES = 256 * 1024L

/**
 * Accepts runs of at least six hexadecimal digits in either case, so "a1B2c3" matches and "a1b2c"
 * does not.
 */
private val CLAUDE_DAEMON_JOB_ID_REGEX = Regex("[0-9a-f]{6,}", RegexOption.IGNORE_CASE)

private val JSON_FACTORY = JsonFactory()

/**
 * The values of [flag] in [arguments], in argument order: the token after each bare `flag` and the
 * rest of each `flag=value` token. Every occurrence of the flag in a command contributes its own value.
 */
fun cliFlagValues(arguments: List<String>, flag: String): List<String> = buildList {
  for (index in arguments.indices) {
    val token = arguments[index]
    if (token == flag) {
      // A bare flag as the last token has no next token and adds nothing; ["--settings", "a",
      // "--settings=b"] gives ["a", "b"].
      arguments.getOrNull(index + 1)?.let(::add)
    } else if (token.startsWith("$flag=")) {
      add(token.substring(flag.length + 1))
    }
  }
}

internal fun attributesOrNull(path: Path): BasicFileAttributes? = try {
  Files.readAttributes(path, BasicFileAttributes::class.java)
}
catch (_: NoSuchFileException) {
  // The path may vanish before it is inspected.
  null
}

/**
 * Reads the job state from the state file in [jobDirectory], or the reason it could not be read.
 */
internal fun readStateFile(jobDirectory: Path): JobStateFileRead {
  val stateFile = jobDirectory.resolve(CLAUDE_DAEMON_JOB_STATE_FILE_NAME)
  return try {
    // Checked before the size, so a missing file is reported as such rather than as the exception
    // Files.size would throw.
    if (!Files.isRegularFile(stateFile)) {
      return JobStateFileRead.Failed("no state file")
    }
    val size = Files.size(stateFile)
    // A file over 256 KiB fails with its size in the message and is never opened.
    if (size > CLAUDE_DAEMON_JOB_STATE_MAX_BYTES) {
      return JobStateFileRead.Failed("the state file has $size bytes")
    }
    Files.newBufferedReader(stateFile).use { reader ->
      createJsonParser(JSON_FACTORY, reader).use { parser ->
        if (parser.nextToken() != JsonToken.START_OBJECT) {
          // A document that does not start with an object gives null, which the elvis below turns
          // into the missing-fields failure.
          null
        }
        else {
          parser.parseClaudeDaemonJobState()
        }
      }
    }
    ?: JobStateFileRead.Failed("the state file names no state, session, or working directory")
  }
  catch (e: Throwable) {
    // Control-flow exceptions such as cancellation propagate; any other error, including a JSON
    // syntax error, becomes a failure carrying its text.
    rethrowControlFlowException(e)
    JobStateFileRead.Failed(e.toString())
  }
}

private fun JsonParser.parseClaudeDaemonJobState(): JobStateFileRead.Parsed? {
  var state: String? = null
  var sessionId: String? = null
  var daemonShort: String? = null
  var cwd: String? = null
  // Starts as an empty list so an absent respawnFlags counts as no flags; null is kept only for a
  // value that is not a string array.
  var respawnFlags: List<String>? = emptyList()
  innerLoop@ while (true) {
    // End of input before the closing brace ends the loop with whatever fields were read so far.
    when (nextToken() ?: break@innerLoop) {
      JsonToken.END_OBJECT -> break@innerLoop
      JsonToken.PROPERTY_NAME -> {
        val propertyName = currentName()
        // Advances onto the value so each reader or skipChildren starts at the value token.
        if (nextToken() == null) {
          break@innerLoop
        }
        when (propertyName) {
          "state" -> state = readJsonStringOrNull()
          "sessionId" -> sessionId = readJsonStringOrNull()
          "daemonShort" -> daemonShort = readJsonStringOrNull()
          "cwd" -> cwd = readJsonStringOrNull()
          "respawnFlags" -> respawnFlags = readStrictStringArrayOrNull()
          else -> skipChildren()
        }
      }
      else -> skipChildren()
    }
  }
  // state and cwd must be present and non-blank, though neither is kept in the result.
  if (normalizedJobStateField(state) == null || normalizedJobStateField(cwd) == null) {
    return null
  }
  val recordSessionId = normalizedJobStateField(sessionId) ?: return null
  return JobStateFileRead.Parsed(
    ClaudeDaemonJobState(
      recordSessionId,
      normalizedJobStateField(daemonShort),
      respawnFlags ?: emptyList(),
    ),
    if (respawnFlags == null) "respawnFlags is not an array of strings" else null,
  )
}

/**
 * The string array at the current token, in file order, or `null` when it holds anything else;
 * a malformed sub-tree is skipped.
 */
private fun JsonParser.readStrictStringArrayOrNull(): List<String>? {
  if (currentToken() != JsonToken.START_ARRAY) {
    skipChildren()
    return null
  }
  val values = mutableListOf<String>()
  var strict = true
  while (true) {
    // End of input inside the array gives null.
    when (nextToken() ?: return null) {
      JsonToken.END_ARRAY -> return if (strict) values else null
      JsonToken.VALUE_STRING -> values += string
      else -> {
        // One non-string element voids the whole array, so ["a", 1] gives null rather than ["a"];
        // reading continues to consume the array's end.
        strict = false
        skipChildren()
      }
    }
  }
}

/**
 * Trims and maps blank to null, so "  " counts the same as a missing field.
 */
private fun normalizedJobStateField(value: String?): String? = value?.trim()?.takeUnless(String::isEmpty)

/**
 * Shared logger for this package, named after ClaudeJobRetainedFiles.
 */
internal val LOG = logger<ClaudeJobRetainedFiles>()
