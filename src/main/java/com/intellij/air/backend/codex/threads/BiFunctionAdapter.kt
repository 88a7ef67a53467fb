/*
 * Lets a Kotlin two-argument function be passed to Java APIs that expect
 * java.util.function.BiFunction, calling it unchanged on each apply.
 */
package com.intellij.air.backend.codex.threads

import java.util.function.BiFunction

class BiFunctionAdapter<T, R, U> : BiFunction<T, R, U> {
  private val function: (T, R) -> U

  constructor(function: (T, R) -> U) {
    this.function = function
  }

  override fun apply(t: T, r: R): U {
    return function.invoke(t, r)
  }
}
