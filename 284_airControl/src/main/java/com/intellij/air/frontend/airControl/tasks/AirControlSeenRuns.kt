/*
 * Application-wide record of runs already handed out per project; add returns true only the first
 * time a project and run pair is seen, even across threads.
 */
package com.intellij.air.frontend.airControl.tasks

import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair

@Service(Service.Level.APP)
class AirControlSeenRuns {
  private val seen = ConcurrentHashMap.newKeySet<Pair<String, AirControlRun>>()

  fun add(projectId: String, run: AirControlRun): Boolean = seen.add(projectId to run)
}
