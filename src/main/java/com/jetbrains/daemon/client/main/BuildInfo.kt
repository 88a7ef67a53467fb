/*
 * Holds a fixed version string, readable anywhere through a singleton object.
 */
package com.jetbrains.daemon.client.main

object BuildInfo {
  val VERSION: String = "0.9.8975"
}
