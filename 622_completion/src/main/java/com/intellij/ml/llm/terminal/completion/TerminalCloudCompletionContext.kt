/*
 * Builds the context for cloud command completion in a terminal. composeFrom collects the terminal
 * state at the request offset. It returns an all-empty context when nothing is collected, the
 * prefix is too long, or the prefix holds a secret. Otherwise it gathers three histories: the
 * current session's commands with their output, history lines that start with the prefix, and
 * commands that followed the previous command. Each history is trimmed or filtered, joined within
 * a character limit and wrapped with getPrivacyConst. provideDiagnosticMessage later unwraps the
 * same fields into a diagnostic message.
 */
package com.intellij.ml.llm.terminal.completion

import com.intellij.ml.inline.completion.execution.MLCompletionContext
import com.intellij.ml.inline.completion.impl.diagnostic.ContextMessage
import com.intellij.ml.inline.completion.impl.diagnostic.DiagnosableContext
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.privacy.PSString
import com.intellij.ml.llm.privacy.trustedStringBuilders.getPrivacyConst
import com.intellij.ml.llm.terminal.completion.context.Environment
import com.intellij.ml.llm.terminal.completion.context.TerminalCommandBlockInfo
import com.intellij.ml.llm.terminal.completion.context.TerminalContextCollector
import com.intellij.ml.llm.terminal.completion.context.containsSecret
import com.intellij.ml.llm.terminal.completion.context.filterCommandBlocks
import com.intellij.ml.llm.terminal.completion.context.joinStringsWithinLimit
import com.intellij.ml.llm.terminal.completion.context.trimCommandHistory
import com.intellij.ml.llm.terminal.completion.context.trimCurrentSessionHistory
import kotlin.time.Duration

/**
 * Holds the finished, already size-limited pieces, so building one directly skips the limits and
 * secret filtering applied in composeFrom.
 */
data class TerminalCloudCompletionContext(
  val psEnvironment: PSEnvironment,
  val commandPrefix: PSString,
  val currentSessionHistory: PSString,
  val prefixHistoryMatches: PSString,
  val subsequentHistoryMatches: PSString,
  override val requestSnapshot: CloudCompletionRequest.Snapshot,
) : MLCompletionContext(), DiagnosableContext {

  data class PSEnvironment(
    val shell: PSString,
    val operatingSystem: PSString,
    val workingDirectory: PSString,
    val workingDirectoryContents: PSString,
  )

  companion object {
    /**
     * Limits are counted in characters. A prefix of 501 characters makes the whole context empty
     * rather than being cut.
     */
    private const val COMMAND_PREFIX_LIMIT = 500
    private const val CURRENT_SESSION_HISTORY_LIMIT = 3000
    private const val SUBSEQUENT_HISTORY_MATCHES_CHARACTER_LIMIT = 1_000
    private const val PREFIX_HISTORY_MATCHES_CHARACTER_LIMIT = 1_500
    private const val ENVIRONMENT_CHARACTER_LIMIT = 2_000
    private const val TOTAL_CONTEXT_CHARACTER_LIMIT = 8_000

    /**
     * A prefix of 2 characters, such as "gi", yields no prefix matches at all.
     */
    private const val MIN_PREFIX_LENGTH_FOR_PREFIX_HISTORY_MATCH = 3

    /**
     * Maximum number of distinct commands kept after ranking by count, not a character limit.
     */
    private const val PREFIX_HISTORY_MATCHES_LIMIT = 5
    private const val SUBSEQUENT_HISTORY_MATCHES_LIMIT = 3

    suspend fun composeFrom(request: CloudCompletionRequest): TerminalCloudCompletionContext {
      val editor = request.parameters.editor
      val offset = request.parameters.offset

      // The run block returns from composeFrom itself, so a null collector result ends the method
      // with the empty context.
      val terminalContext = TerminalContextCollector.collectTerminalContext(editor, offset) ?: run {
        return emptyContext(request)
      }
      val environment = TerminalContextCollector.collectEnvironment(terminalContext.terminalView)

      // Too long prefixes and prefixes with secrets are not sent
      val commandPrefix = terminalContext.commandPrefix.let {
        // Same early exit as above. The secret check below runs only on prefixes within the limit.
        if (it.length > COMMAND_PREFIX_LIMIT) {
          return emptyContext(request)
        }
        it
      }.takeIf { !it.containsSecret() } ?: run {
        return emptyContext(request)
      }

      val trimmedHistoryBlocks = terminalContext.currentHistoryBlocks.trimCurrentSessionHistory()
      val commandHistory = terminalContext.commandHistory.trimCommandHistory()

      // Blocks are trimmed and filtered before they are formatted, so the character limit applies
      // to the formatted strings.
      val currentSessionHistory = buildCurrentSessionHistory(trimmedHistoryBlocks.filterCommandBlocks())
        .joinStringsWithinLimit(CURRENT_SESSION_HISTORY_LIMIT, false)

      // The secret filter runs on the formatted "N repetitions: command" strings produced by the
      // ranking, after counting.
      val prefixHistoryMatches = buildPrefixHistoryMatches(commandHistory, commandPrefix)
        .filter { command ->
          // Filter out commands with secrets
          !command.containsSecret()
        }
        .joinStringsWithinLimit(PREFIX_HISTORY_MATCHES_CHARACTER_LIMIT)

      // No minimum prefix length applies here, and an empty prefix passes startsWith for every
      // follower.
      val subsequentHistoryMatches = buildSubsequentHistoryMatches(commandHistory, commandPrefix)
        .filter { command ->
          // Filter out commands with secrets
          !command.containsSecret()
        }
        .joinStringsWithinLimit(SUBSEQUENT_HISTORY_MATCHES_CHARACTER_LIMIT)

      val psEnvironment = createPSEnvironment(environment)

      return TerminalCloudCompletionContext(
        psEnvironment = psEnvironment,
        commandPrefix = commandPrefix.getPrivacyConst(),
        currentSessionHistory = currentSessionHistory.getPrivacyConst(),
        prefixHistoryMatches = prefixHistoryMatches.getPrivacyConst(),
        subsequentHistoryMatches = subsequentHistoryMatches.getPrivacyConst(),
        requestSnapshot = request.snapshot()
      )
    }

    private fun createPSEnvironment(environment: Environment): PSEnvironment {
      return PSEnvironment(
        environment.shell.getPrivacyConst(),
        environment.operatingSystem.getPrivacyConst(),
        environment.workingDirectory.getPrivacyConst(),
        environment.workingDirectoryContents.getPrivacyConst()
      )
    }

    /**
     * Keeps the request snapshot and uses "unknown" for every environment field and empty strings
     * for the rest, so callers still get a usable context.
     */
    private suspend fun emptyContext(request: CloudCompletionRequest): TerminalCloudCompletionContext = TerminalCloudCompletionContext(
      psEnvironment = PSEnvironment(
        shell = "unknown".getPrivacyConst(),
        operatingSystem = "unknown".getPrivacyConst(),
        workingDirectory = "unknown".getPrivacyConst(),
        workingDirectoryContents = "unknown".getPrivacyConst()
      ),
      commandPrefix = "".getPrivacyConst(),
      currentSessionHistory = "".getPrivacyConst(),
      prefixHistoryMatches = "".getPrivacyConst(),
      subsequentHistoryMatches = "".getPrivacyConst(),
      requestSnapshot = request.snapshot()
    )

    /**
     * Each block becomes one string. The command comes first, then the output on a new line if it
     * is non-empty, then the exit code if it is non-null. For example, "ls" with null output and
     * exit code 0 gives "ls\nExit code: 0".
     */
    internal fun buildCurrentSessionHistory(
      blocks: List<TerminalCommandBlockInfo>
    ): List<String> {
      val result = mutableListOf<String>()

      blocks.forEach { block ->
        result.add(buildString {
          append(block.command)
          if (!block.output.isNullOrEmpty()) {
            append("\n")
            append(block.output)
          }

          if (block.exitCode != null) {
            append("\n")
            append("Exit code: ${block.exitCode}")
          }
        })
      }

      return result
    }

    internal fun buildPrefixHistoryMatches(commandHistory: List<String>, commandPrefix: String): List<String> {
      if (commandPrefix.length < MIN_PREFIX_LENGTH_FOR_PREFIX_HISTORY_MATCH) {
        return emptyList()
      }

      val prefixHistoryMatches = commandHistory.filter { it.startsWith(commandPrefix) }

      // With minRepetitions = 2, a matching command seen only once is dropped.
      return buildTopHistoryMatches(prefixHistoryMatches, PREFIX_HISTORY_MATCHES_LIMIT, minRepetitions = 2)
    }

    internal fun buildSubsequentHistoryMatches(commandHistory: List<String>, commandPrefix: String): List<String> {
      // At least two entries are needed: the last is the previous command and some earlier entry
      // must have a follower.
      if (commandHistory.size < 2) {
        return emptyList()
      }

      val previousCommand = commandHistory.last()

      // For all i: if commandHistory[i] == previousCommand -> add commandHistory[i + 1] if it starts with command prefix
      val subsequentHistoryMatches = buildList {
        // The range stops before lastIndex so i + 1 stays in bounds. For history [cd a, ls, cd a],
        // the previous command is "cd a", and i = 0 adds "ls" if it starts with the prefix.
        for (i in 0..<commandHistory.lastIndex) {
          if (commandHistory[i] == previousCommand && commandHistory[i + 1].startsWith(commandPrefix)) {
            add(commandHistory[i + 1])
          }
        }
      }

      return buildTopHistoryMatches(subsequentHistoryMatches, SUBSEQUENT_HISTORY_MATCHES_LIMIT)
    }

    /**
     * Counts duplicates, drops those below minRepetitions, and keeps the top limit entries by
     * count. sortedByDescending is stable, so equal counts keep HashMap iteration order. For
     * ["ls", "ls", "pwd"] with the defaults, the result is ["2 repetitions: ls", "1 repetitions:
     * pwd"].
     */
    private fun buildTopHistoryMatches(
      commands: List<String>,
      limit: Int,
      minRepetitions: Int = 1
    ): List<String> {
      val statistics = HashMap<String, Int>()
      for (command in commands) {
        statistics[command] = (statistics[command] ?: 0) + 1
      }

      val repetitionsMap = statistics.entries
        .filter { (_, count) -> count >= minRepetitions }
        .sortedByDescending { it.value }
        .take(limit)
        .map{ (key, value) ->
          "$value repetitions: $key"
        }

      return repetitionsMap
    }

  }

  /**
   * The command prefix is reported as the prompt template, with empty prefix and suffix. Each
   * history becomes a context item with the same name and title and a value of 0.
   */
  override fun provideDiagnosticMessage(timeToAssemble: Duration): ContextMessage =
    ContextMessage(
      timeToAssemble = timeToAssemble,
      promptTemplate = commandPrefix.unwrap(),
      prefix = "",
      suffix = "",
      language = requestSnapshot.languageKit.languageSettings.language,
      contextItems = listOf(
        ContextMessage.Item("Environment", "Environment", psEnvironment.toDiagnosticText(), 0),
        ContextMessage.Item("Current session history", "Current session history", currentSessionHistory.unwrap(), 0),
        ContextMessage.Item("Prefix history matches", "Prefix history matches", prefixHistoryMatches.unwrap(), 0),
        ContextMessage.Item("Subsequent history matches", "Subsequent history matches", subsequentHistoryMatches.unwrap(), 0)
      )
    )

  /**
   * trimIndent runs on the interpolated result, so the contents appear on their own line below
   * their header.
   */
  private fun PSEnvironment.toDiagnosticText() = """
    Shell: ${shell.unwrap()}
    Operating system: ${operatingSystem.unwrap()}
    Working directory: ${workingDirectory.unwrap()}
    Working directory contents:
    ${workingDirectoryContents.unwrap()}
  """.trimIndent()

}
