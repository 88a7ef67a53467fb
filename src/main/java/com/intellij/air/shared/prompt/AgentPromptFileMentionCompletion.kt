package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

/**
 * Separator between path segments of nested project files.
 */
@ApiStatus.Internal
public const val AGENT_PROMPT_FILE_MENTION_SEPARATOR: String = "/"

/**
 * Maximum number of project items offered by the file mention completion.
 */
@ApiStatus.Internal
public const val AGENT_PROMPT_FILE_MENTION_MAX_PROJECT_ITEMS: Int = 200

/**
 * Maximum number of file name candidates considered by the file mention completion.
 */
@ApiStatus.Internal
public const val AGENT_PROMPT_FILE_MENTION_MAX_NAME_CANDIDATES: Int = 1_000

@ApiStatus.Internal
public const val AGENT_PROMPT_FOLDER_SELF_NAME: String = "."

@ApiStatus.Internal
public const val AGENT_PROMPT_FOLDER_PARENT_NAME: String = ".."

/**
 * The `@` token that lists a folder's contents: the folders scope literal followed by the folder
 * path with a trailing `/`, or nothing for the root. Values containing whitespace get a leading
 * backtick.
 */
@ApiStatus.Internal
public fun agentPromptFolderListingToken(path: String): String {
  // Slashes are stripped at both ends, so "/src/main/" and "src/main" both give the folders
  // literal plus "src/main/", and "" or "/" give the bare literal for the root.
  val trimmed = path.trim('/')
  val scoped = AgentPromptMentionScope.FOLDERS.literal + if (trimmed.isEmpty()) "" else "$trimmed/"
  return if (scoped.any(Char::isWhitespace)) "@`$scoped" else "@$scoped"
}

/**
 * The token inserted into the prompt for a file or folder [path]. Folders carry a trailing `/` so
 * a chosen folder still reads as a folder.
 */
@ApiStatus.Internal
public fun agentPromptMentionValue(path: String, isFolder: Boolean): String =
  if (isFolder) AgentPromptMentionScope.FOLDERS.literal + path.trimEnd('/') + "/"
  else AgentPromptMentionScope.FILES.literal + path

/**
 * Inserted value with backtick quoting for whitespace-containing values while preserving the
 * ordinary `@<value>` form otherwise.
 */
@ApiStatus.Internal
public fun agentPromptMentionText(mentionValue: String): String = buildString {
  append('@')
  // Whitespace wraps the value in backticks on both sides, e.g. "my dir/a.txt" becomes "@`my
  // dir/a.txt`", while "a.txt" stays "@a.txt".
  if (mentionValue.any(Char::isWhitespace)) {
    append('`').append(mentionValue).append('`')
  }
  else {
    append(mentionValue)
  }
}
