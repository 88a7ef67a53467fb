/*
 * Declares a project-level message bus topic whose subscribers get a parameterless checkoutChanged
 * notification.
 */
package com.intellij.air.backend.session.api

import com.intellij.util.messages.Topic

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirRepositoryCheckoutListener {
  fun checkoutChanged()

  companion object {
    // BroadcastDirection.NONE keeps each message on the bus it is published to, without forwarding
    // it to parent or child buses.
    @JvmField
    @Topic.ProjectLevel
    val TOPIC: Topic<AirRepositoryCheckoutListener> = Topic(
      AirRepositoryCheckoutListener::class.java,
      Topic.BroadcastDirection.NONE,
    )
  }
}
