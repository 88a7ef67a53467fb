/*
 * Two watch event kinds: Changed carries a session that may be null, and Left carries no data.
 */
package com.intellij.air.frontend.localLaunch

sealed interface WatchEvent {
  class Changed(val session: LocalLaunchSession?) : WatchEvent
  data object Left : WatchEvent
}
