/*
 * Invoking calls U.q with the cache plus its U.q_13 and U.q_14 results.
 */
package com.intellij.platform.split.connection.property.M.q

import kotlinx.coroutines.CoroutineScope

internal class D(private val cache: U) {

  suspend operator fun invoke(scope: CoroutineScope) {
    U.q(cache, U.q_13(cache), U.q_14(cache))
  }
}
