package com.intellij.air.shared.mobile

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import org.jetbrains.annotations.ApiStatus

/**
 * The two AIR.mobile startup hooks, broadcast on [TOPIC].
 */
@ApiStatus.Internal
interface AirMobileControlStarter {
  /**
   * Called when mobile remote control wakes.
   */
  fun applicationStarted()

  /**
   * Called for a project that is open once mobile remote control has woken.
   */
  fun projectOpened(project: Project)

  companion object {
    // Published on the application message bus; BroadcastDirection.NONE keeps messages from
    // reaching child buses.
    @Topic.AppLevel
    val TOPIC: Topic<AirMobileControlStarter> = Topic(AirMobileControlStarter::class.java, Topic.BroadcastDirection.NONE)
  }
}
