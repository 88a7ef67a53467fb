package com.intellij.figma.model.util

import java.math.BigDecimal
import kotlin.math.roundToInt

private const val VAR_ID_LENGTH = 6
private const val VAR_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/**
 * Builds a short random id like `prefix_1A2B3C`.
 */
fun generateVarId(prefix: String = "var"): String {
    val id = buildString(VAR_ID_LENGTH) {
        // Draws from 36 characters, giving 36^6 possible ids; uniqueness across calls is not
        // checked.
        repeat(VAR_ID_LENGTH) { append(VAR_ID_CHARS.random()) }
    }
    return "${prefix}_$id"
}

/**
 * Serialises per-side [values] to a CSS shorthand: `value`, `v h`, `t h b`, or `t r b l`.
 *
 * Returns `null` when [ignoreZero] is true and all sides are zero.
 *
 * ```
 * generateCssShorthand(FigmaBoxSides(2.0, 2.0, 2.0, 2.0)) // "2px"
 * generateCssShorthand(FigmaBoxSides(4.0, 8.0, 4.0, 8.0)) // "4px 8px"
 * generateCssShorthand(FigmaBoxSides(4.0, 4.0, 4.0, 8.0)) // "4px 4px 4px 8px"
 * ```
 */
fun generateCssShorthand(
    values: FigmaBoxSides,
    ignoreZero: Boolean = true,
    suffix: String = "px",
): String? {
    val (top, right, bottom, left) = values

    if (ignoreZero && top == 0.0 && right == 0.0 && bottom == 0.0 && left == 0.0) return null

    val t = formatCssNumber(top)
    val r = formatCssNumber(right)
    val b = formatCssNumber(bottom)
    val l = formatCssNumber(left)

    return when {
        top == right && right == bottom && bottom == left -> "$t$suffix"
        // Equal left and right with differing top and bottom gives the three-value form, e.g. (4,
        // 8, 6, 8) -> "4px 8px 6px". Only unequal left and right needs all four values.
        right == left -> if (top == bottom) "$t$suffix $r$suffix" else "$t$suffix $r$suffix $b$suffix"
        else -> "$t$suffix $r$suffix $b$suffix $l$suffix"
    }
}

/**
 * Returns true unless [visible] is explicitly `false`.
 */
fun isVisible(visible: Boolean?): Boolean = visible != false

/**
 * Rounds a Double to 2 decimal places.
 */
fun pixelRound(num: Double): Double = (num * 100).roundToInt() / 100.0

/**
 * Formats a numeric CSS value, trimming `.0` for integers.
 * Uses [toPlainString] (not [toString]) so BigDecimal never emits scientific
 * notation for values between 0 (exclusive) and 1 (exclusive) or very large values.
 */
fun formatCssNumber(value: Double): String {
    val longValue = value.toLong()
    // toLong truncates, so only whole numbers match here: 3.0 -> "3", while 2.5 goes to the
    // BigDecimal branch. NaN and infinities also fall through and make BigDecimal throw
    // NumberFormatException.
    return if (value == longValue.toDouble()) {
        longValue.toString()
    } else {
        // Parsing the shortest Double string keeps 0.1 as "0.1" instead of its full binary
        // expansion.
        BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
    }
}
