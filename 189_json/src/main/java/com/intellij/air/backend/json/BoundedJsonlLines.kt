package com.intellij.air.backend.json

import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import tools.jackson.core.JsonParser
import tools.jackson.core.JsonToken
import tools.jackson.core.json.JsonFactory

/**
 * Default character budget for one physical JSONL record.
 *
 * JVM Strings store UTF-16 code units, so this is an upper bound on live character-buffer
 * memory per record, not on the UTF-8 byte count.
 */
@ApiStatus.Internal
public const val DEFAULT_MAX_JSONL_LINE_CHARS: Int = 1_048_576

private const val JSONL_READ_CHUNK_CHARS: Int = 8_192

/**
 * Reads complete physical lines from [path] using a bounded reusable buffer.
 *
 * [onOversizedLine] is called once per overlong record after discarding its accumulated characters.
 * Lines are otherwise delivered as read, with a trailing `\r` removed. If the file ends without a
 * final separator, the final partial line is delivered as well.
 */
@ApiStatus.Internal
public suspend fun forEachBoundedJsonlLine(
  path: Path,
  maxLineChars: Int = DEFAULT_MAX_JSONL_LINE_CHARS,
  onLine: (String) -> Unit,
  onOversizedLine: () -> Unit,
) {
  withContext(Dispatchers.IO) {
    require(maxLineChars > 0) { "maxLineChars must be positive" }
    Files.newBufferedReader(path).use { reader ->
      val chunk = CharArray(JSONL_READ_CHUNK_CHARS)
      val line = StringBuilder(minOf(maxLineChars, JSONL_READ_CHUNK_CHARS))
      var oversized = false

      fun emitLine() {
        if (oversized) {
          onOversizedLine()
        }
        else {
          if (line.lastOrNull() == '\r') {
            line.setLength(line.length - 1)
          }
          onLine(line.toString())
        }
        // Both outcomes reset the state for the next record.
        line.setLength(0)
        oversized = false
      }

      while (true) {
        // Cancellation is checked once per chunk, so at most 8,192 characters are processed after
        // a cancel.
        currentCoroutineContext().ensureActive()
        val read = reader.read(chunk)
        if (read < 0) break
        for (index in 0 until read) {
          val character = chunk[index]
          when {
            character == '\n' -> emitLine()
            oversized -> Unit
            line.length < maxLineChars -> line.append(character)
            else -> {
              // The budget counts every character before '\n', including '\r'. With maxLineChars =
              // 3, "abcd\n" and also "abc\r\n" are reported as oversized.
              line.setLength(0)
              oversized = true
            }
          }
        }
      }
      // A final partial line is emitted, but the empty remainder after a trailing '\n' never is.
      if (line.isNotEmpty() || oversized) {
        emitLine()
      }
    }
  }
}

/**
 * Parses each non-blank line of [path] and passes it to [onObject] when it starts with a JSON object,
 * together with its record index. Oversized lines count as records; blank lines do not.
 */
@ApiStatus.Internal
public suspend fun forEachBoundedJsonlObject(
  path: Path,
  jsonFactory: JsonFactory,
  maxLineChars: Int = DEFAULT_MAX_JSONL_LINE_CHARS,
  onOversizedLine: () -> Unit,
  onObject: (JsonParser, Long) -> Unit,
) {
  var recordIndex = 0L
  forEachBoundedJsonlLine(
    path = path,
    maxLineChars = maxLineChars,
    onLine = { line ->
      if (line.isNotBlank()) {
        try {
          createJsonParser(jsonFactory, line).use { parser ->
            if (parser.nextToken() == JsonToken.START_OBJECT) onObject(parser, recordIndex)
          }
        }
        catch (error: Exception) {
          // Parse errors are swallowed so one malformed record doesn't stop the file.
          rethrowControlFlowException(error)
        }
        // Blank lines don't advance the index, but lines that fail to parse or don't start with an
        // object still do, so indices match non-blank physical records.
        recordIndex += 1
      }
    },
    onOversizedLine = {
      onOversizedLine()
      recordIndex += 1
    },
  )
}
