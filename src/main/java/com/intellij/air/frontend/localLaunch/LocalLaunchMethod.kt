/*
 * Defines the five local launch method names as constants and gathers all of them into the ALL
 * set.
 */
package com.intellij.air.frontend.localLaunch

/**
 * Names of the local launch methods.
 */
internal object LocalLaunchMethod {
  const val HOSTS = "hosts"
  const val TARGETS = "targets"
  const val LAUNCH = "launch"
  const val WATCH = "watch"
  const val FOCUS = "focus"

  val ALL = setOf(HOSTS, TARGETS, LAUNCH, WATCH, FOCUS)
}
