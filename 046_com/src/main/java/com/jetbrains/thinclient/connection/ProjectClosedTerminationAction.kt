/*
 * Builds a termination message from a prefix and the project's name, and does nothing after
 * termination. The prefix is computed once, when the companion object is first initialized.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.connection.termination.ThinClientConnectionTerminationAction

internal class ProjectClosedTerminationAction(private val project: Project) : ThinClientConnectionTerminationAction {
  override val message: String
    get() {
      // The name is read on each access, so the message reflects the project's current name.
      return messagePrefix + project.name
    }

  private companion object {
    lateinit var messagePrefix: String
    init {
      messagePrefix = decodeMessagePrefix()
    }

    // Each char is XORed with 44 and with a key that cycles over seven values
    private fun decodeMessagePrefix(): String {
        val sb = java.lang.StringBuilder()
        var i = 0
        val k = "".toCharArray()
        for (c in k) {
            sb.append((c.code xor (44 xor when (i++ % 7) {
                0 -> 76
                1 -> 116
                2 -> 9
                3 -> 3
                4 -> 28
                5 -> 123
                else -> 63
            })).toChar())
        }
        // intern returns the pooled instance, so equal prefixes share one String object.
        return sb.toString().intern()
    }
  }

  override suspend fun runAfterTermination() {}
}
