/*
 * Streams a JSON array of Codex turns and hands one CodexTurnActivity per object to a consumer as
 * soon as it is read. parseTurns drives parseTurn, which passes each turn's items array to
 * parseTurnItemsActivity. Each unknown property or non-object element is skipped with
 * skipChildren, so the parser stays in step with the nesting.
 */
package com.intellij.air.backend.codex.common

import com.intellij.air.backend.json.readJsonLongOrNull
import com.intellij.air.backend.json.readJsonStringOrNull
import tools.jackson.core.JsonParser
import tools.jackson.core.JsonToken

private object CodexAppServerTurnActivityParser {
  /**
   * The parser must be on START_ARRAY. Any other value is skipped whole and yields nothing.
   * Reading stops at END_ARRAY or at end of input.
   */
  fun parseTurns(parser: JsonParser, consumer: (CodexTurnActivity) -> Unit) {
    if (parser.currentToken != JsonToken.START_ARRAY) {
      parser.skipChildren()
      return
    }
    while (true) {
      when (parser.nextToken() ?: return) {
        JsonToken.END_ARRAY -> return
        JsonToken.START_OBJECT -> {
          consumer(parseTurn(parser))
        }
        else -> parser.skipChildren()
      }
    }
  }

  /**
   * Entered on START_OBJECT and read through END_OBJECT. Missing fields leave the id null, the
   * status UNKNOWN and no completion time.
   */
  private fun parseTurn(parser: JsonParser): CodexTurnActivity {
    var turnId: String? = null
    var turnStatus: CodexTurnStatus = CodexTurnStatus.UNKNOWN
    var completedAt: Long? = null
    val items = mutableListOf<CodexTurnActivityItem>()

    while (true) {
      when (parser.nextToken() ?: break) {
        JsonToken.END_OBJECT -> break
        JsonToken.PROPERTY_NAME -> {
          val fieldName = parser.currentName()
          // Moves onto the value so each reader below starts on the value's first token.
          parser.nextToken() ?: break
          // The id may come under any of three names, and the last one seen wins. A completedAt of
          // zero or less is treated as absent.
          when (fieldName) {
            "turnId", "turn_id", "id" -> turnId = parser.readJsonStringOrNull()
            "status" -> turnStatus = parseCodexTurnStatus(parser)
            "completedAt" -> completedAt = parser.readJsonLongOrNull()?.takeIf { it > 0 }
            "items" -> parseTurnItemsActivity(parser, items)
            else -> parser.skipChildren()
          }
        }
        else -> parser.skipChildren()
      }
    }

    // For example, INTERRUPTED without a positive completedAt gives UNKNOWN, INTERRUPTED with
    // completedAt 1700 gives ENDED, and UNKNOWN itself also gives ENDED.
    val turnEnd = when {
      turnStatus == CodexTurnStatus.IN_PROGRESS -> CodexTurnEnd.RUNNING
      turnStatus == CodexTurnStatus.INTERRUPTED && completedAt == null -> CodexTurnEnd.UNKNOWN
      else -> CodexTurnEnd.ENDED
    }
    return CodexTurnActivity(turnId, turnEnd, items)
  }

  private fun parseTurnItemsActivity(parser: JsonParser, items: MutableList<CodexTurnActivityItem>) {
    if (parser.currentToken != JsonToken.START_ARRAY) {
      parser.skipChildren()
      return
    }
    while (true) {
      when (parser.nextToken() ?: return) {
        JsonToken.END_ARRAY -> return
        JsonToken.START_OBJECT -> {
          // Only each item's type is kept; all its other properties are skipped.
          var itemType: String? = null
          while (true) {
            when (parser.nextToken() ?: break) {
              JsonToken.END_OBJECT -> break
              JsonToken.PROPERTY_NAME -> {
                val fieldName = parser.currentName()
                parser.nextToken() ?: break
                if (fieldName == "type") {
                  itemType = parser.readJsonStringOrNull()
                }
                else {
                  parser.skipChildren()
                }
              }
              else -> parser.skipChildren()
            }
          }
          // Only these five kinds are added, in array order. An unmatched or missing type adds
          // nothing.
          when (normalizeCodexToken(itemType)) {
            "enteredreviewmode" -> items.add(CodexTurnActivityItem.REVIEW_MODE_ENTERED)
            "exitedreviewmode" -> items.add(CodexTurnActivityItem.REVIEW_MODE_EXITED)
            "usermessage" -> items.add(CodexTurnActivityItem.USER_MESSAGE)
            "agentmessage" -> items.add(CodexTurnActivityItem.ASSISTANT_MESSAGE)
            "plan" -> items.add(CodexTurnActivityItem.PLAN)
          }
        }
        else -> parser.skipChildren()
      }
    }
  }
}
