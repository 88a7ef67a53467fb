/*
 * Maps the integer codes 1, 2 and 3 to MatchCase values and throws UnsupportedOperationException,
 * carrying the code, for any other value.
 */
package com.jetbrains.thinclient.settings

import com.jetbrains.rd.ide.model.MatchCase

private fun Int.toMatchCase(): MatchCase {
  return when (this) {
    1 -> MatchCase.ALL
    2 -> MatchCase.NONE
    3 -> MatchCase.FIRST_LETTER
    else -> throw UnsupportedOperationException("$this")
  }
}
