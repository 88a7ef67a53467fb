/*
 * Invoking calls U.s with the cache plus its U.q_13 and U.q_14 results.
 */
package com.intellij.platform.split.connection.property.M.q

import kotlinx.coroutines.CoroutineScope

internal class I(private val cache: U) {

  suspend operator fun invoke(scope: CoroutineScope) {
    U.s(cache, U.q_13(cache), U.q_14(cache))
  }
}
