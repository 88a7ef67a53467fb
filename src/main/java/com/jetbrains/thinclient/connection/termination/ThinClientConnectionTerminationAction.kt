/*
 * Pairs a message string with suspending work to run after the connection terminates.
 */
package com.jetbrains.thinclient.connection.termination

interface ThinClientConnectionTerminationAction {
    val message: String
    suspend fun runAfterTermination()
}
