/*
 * Parses one comma-separated cron field and precomputes which values it selects. parse splits the
 * text on commas and hands each token to parseEntry, which splits off an optional "/step" and then
 * reads "*", a single value, or a "first-last" range. The first token that fails stops parsing,
 * and its error is returned. The constructor marks each entry's values in a boolean table, so
 * contains is a plain array lookup.
 */
package com.intellij.air.shared.workflows.triggers.scheduled

import com.intellij.air.shared.core.AirResult

class CronField(
  val kind: CronFieldKind,
  val entries: List<CronEntry>,
) {
  /**
   * Indexed directly by value, hence maximum + 1 slots; indices below minimum stay unused.
   */
  private val selected = BooleanArray(kind.maximum + 1)

  init {
    entries.forEach { entry ->
      entry.values(kind).forEach { value ->
        selected[value] = true
      }
    }
    // Day of week 7 is treated as an alias of 0
    if (kind === CronFieldKind.DAY_OF_WEEK && selected[7]) {
      selected[0] = true
    }
  }

  val startsWithWildcard: Boolean
    get() = entries.first() is CronWildcard

  val selectsEveryValue: Boolean
    get() = (kind.minimum..kind.maximum).all { value ->
      contains(if (kind === CronFieldKind.DAY_OF_WEEK && value == 7) 0 else value)
    }

  /**
   * Values above maximum throw rather than return false.
   */
  operator fun contains(value: Int): Boolean = selected[value]

  companion object {
    fun parse(text: String, kind: CronFieldKind): AirResult<CronField, String> {
      val entries = mutableListOf<CronEntry>()
      text.split(',').forEach { token ->
        when (val parsed = parseEntry(token, kind)) {
          is AirResult.Success -> entries += parsed.value
          is AirResult.Failure -> return AirResult.Failure(parsed.error)
        }
      }
      return AirResult.Success(CronField(kind, entries))
    }

    private fun parseEntry(token: String, kind: CronFieldKind): AirResult<CronEntry, String> {
      if (token.isEmpty()) {
        return failure("workflow.cron.error.empty", kind.title)
      }
      val pieces = token.split('/')
      // "1//2" yields three pieces and "1/" an empty piece, so both are rejected.
      if (pieces.size > 2 || pieces.any { it.isEmpty() }) {
        return failure("workflow.cron.error.entry", kind.title, token)
      }

      val step = if (pieces.size == 2) {
        when (val parsedStep = parseStep(pieces[1], kind)) {
          is AirResult.Success -> parsedStep.value
          is AirResult.Failure -> return AirResult.Failure(parsedStep.error)
        }
      } else {
        1
      }

      val base = pieces[0]
      if (base == "*") {
        return AirResult.Success(CronWildcard(step))
      }

      val bounds = base.split('-')
      // Rejects inputs such as "1-*" or "1-2-3"; a bare "*" base was already handled above.
      if (bounds.size > 2 || bounds.any { it.isEmpty() || it.contains('*') }) {
        return failure("workflow.cron.error.entry", kind.title, token)
      }

      val first = when (val parsedFirst = parseValue(bounds[0], kind)) {
        is AirResult.Success -> parsedFirst.value
        is AirResult.Failure -> return AirResult.Failure(parsedFirst.error)
      }

      // A value with a step but no upper bound, such as "5/10", falls through and becomes the
      // range 5 to maximum with step 10.
      if (bounds.size == 1 && pieces.size == 1) {
        return AirResult.Success(CronValue(first))
      }

      val last = if (bounds.size == 2) {
        when (val parsedLast = parseValue(bounds[1], kind)) {
          is AirResult.Success -> parsedLast.value
          is AirResult.Failure -> return AirResult.Failure(parsedLast.error)
        }
      } else {
        kind.maximum
      }

      // Ranges do not wrap around, so "10-5" fails.
      if (first > last) {
        return failure("workflow.cron.error.range", kind.title, base)
      }
      return AirResult.Success(CronRange(first, last, step))
    }

    private fun parseStep(text: String, kind: CronFieldKind): AirResult<Int, String> {
      return parseNumber(text)?.takeIf { it > 0 }?.let { AirResult.Success(it) }
        ?: failure("workflow.cron.error.step", kind.title, text)
    }

    private fun parseValue(text: String, kind: CronFieldKind): AirResult<Int, String> {
      // Names match case-insensitively, and the name at index i maps to minimum + i.
      val nameOrdinal = kind.names.indexOf(text.uppercase())
      val value = when {
        nameOrdinal >= 0 -> kind.minimum + nameOrdinal
        else -> parseNumber(text)
      }

      return if (value != null && value in kind.minimum..kind.maximum) {
        AirResult.Success(value)
      } else if (kind.names.isEmpty()) {
        failure(
          "workflow.cron.error.value",
          kind.title,
          text,
          kind.minimum,
          kind.maximum,
        )
      } else {
        failure(
          "workflow.cron.error.value.named",
          kind.title,
          text,
          kind.minimum,
          kind.maximum,
          kind.names.first(),
          kind.names.last(),
        )
      }
    }

    private fun parseNumber(text: String): Int? {
      // The digit check rejects signs that toIntOrNull would accept. An overflowing string such as
      // "99999999999" still returns null.
      return if (text.isEmpty() || text.any { it !in '0'..'9' }) {
        null
      } else {
        text.toIntOrNull()
      }
    }
  }
}
