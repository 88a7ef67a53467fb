/*
 * Holds one solution map entry and a session id, and passes them to the synchronizer's
 * updateSolution when run is called.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.ide.model.Solution
import java.util.UUID

internal class SolutionUpdateLambda(
  val synchronizer: SolutionSynchronizer,
  val entry: MutableMap.MutableEntry<Int, Solution>,
  val sessionId: UUID?
) {
  suspend fun run() {
    // sessionId must be set by now, or !! throws.
    synchronizer.updateSolution(entry.key, entry.value, sessionId!!)
  }
}
