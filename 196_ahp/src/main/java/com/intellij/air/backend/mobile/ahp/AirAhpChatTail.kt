package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.Turn
import kotlinx.serialization.json.JsonElement
import kotlin.math.max

/**
 * Cuts a session's chat to the recent tail that fits a byte budget.
 *
 * Walks the turns newest to oldest, charging each its own serialized size plus one
 * separator byte between turns. It stops at the first turn that does not fit, or once
 * `maxTurns` turns (at least one) are kept. The newest turn may use the larger of
 * `budgetBytes` and `firstTurnBudgetBytes`. Kept turns are returned in their original
 * ascending order. When older turns are left out, [Result.nextCursor] is the cursor of
 * the oldest kept turn (or of the newest turn when none is kept). When not even the
 * newest turn fits, the result is empty and [Result.singleTurnTooLarge] is set.
 */
internal object AirAhpChatTail {
  /**
   * @property turns the kept turns, in ascending original order (or empty when degrading).
   * @property nextCursor an opaque paging cursor when history is older than the kept tail, else `null`.
   * @property singleTurnTooLarge the newest turn alone exceeds the budget.
   */
  data class Result(
    val turns: List<Turn>,
    val nextCursor: String?,
    val singleTurnTooLarge: Boolean,
  )

  fun of(
    turns: List<Turn>,
    budgetBytes: Int,
    sizeOf: (Turn) -> Int = ::serializedSize,
    cursorFor: (Turn) -> String = ::cursorOf,
    firstTurnBudgetBytes: Int = budgetBytes,
    maxTurns: Int = Int.MAX_VALUE,
  ): Result {
    /**
     * Empty input yields no cursor and is not flagged as too large.
     */
    if (turns.isEmpty()) return Result(emptyList(), null, false)
    val kept = ArrayDeque<Turn>()
    var used = 0
    for (turn in turns.asReversed()) {
      // A maxTurns of zero or less still keeps one turn.
      if (kept.size >= max(maxTurns, 1)) break
      // The first kept turn pays no separator; with a budget of 10 and turns of 4 then 5 bytes, 5
      // + (4 + 1) = 10 fits.
      val size = sizeOf(turn) + if (kept.isEmpty()) 0 else SEPARATOR_BYTES
      // Later turns are checked against budgetBytes with the first turn's bytes already counted,
      // so an oversized newest turn leaves no room for more.
      val limit = if (kept.isEmpty()) max(budgetBytes, firstTurnBudgetBytes) else budgetBytes
      // Stops instead of skipping, so the kept turns stay a contiguous tail.
      if (used + size > limit) break
      used += size
      kept.addFirst(turn)
    }
    val dropped = turns.size - kept.size
    return Result(
      turns = kept.toList(),
      nextCursor = if (dropped == 0) null else cursorFor(kept.firstOrNull() ?: turns.last()),
      singleTurnTooLarge = kept.isEmpty(),
    )
  }

  fun cursorOf(turn: Turn): String = CURSOR_PREFIX + turn.id

  private const val SEPARATOR_BYTES = 1

  // A turn's wire size: the UTF-8 bytes of its JSON encoding, not code units.
  fun serializedSize(turn: Turn): Int = AirAhpWire.JSON.encodeToString(Turn.serializer(), turn).toByteArray().size

  // A pre-encoded element is measured the same way as a turn.
  fun serializedSize(element: JsonElement): Int = AirAhpWire.JSON.encodeToString(JsonElement.serializer(), element).toByteArray().size

  private const val CURSOR_PREFIX = "t:"
}
