/*
 * Simulates the cloud data-source store in memory with optimistic versioning. send replaces every
 * stored file and bumps a counter. receiveUpdates parses all stored files. logout wipes both.
 * Every access to the map and counter goes through one lock, and login always reports success.
 */
package com.intellij.database.cloudExplorer.jba

import com.intellij.database.cloud.jba.CloudCommunicator
import com.intellij.database.cloud.jba.DatabaseCloudSendMessage
import com.intellij.database.cloud.jba.DatabaseCloudSendResult
import com.intellij.database.cloud.jba.DatabaseCloudUpdateMessage
import com.intellij.database.cloud.jba.DatabaseCloudUpdateResult
import com.intellij.database.cloud.jba.MessageContent
import com.intellij.openapi.components.Service
import javax.swing.JComponent

@Service(Service.Level.APP)
internal class DummyDataSourceCloudCommunicator : CloudCommunicator {

  private val lock = Any()
  private val files = mutableMapOf<String, ByteArray>()
  /**
   * Starts at 0 and logout resets it to 0, so the first accepted send reports "1".
   */
  private var version = 0
  override val messageContent: MessageContent = MessageContent.DATASOURCE_TEMPLATE

  override suspend fun <T> receiveUpdates(message: DatabaseCloudUpdateMessage<T>): DatabaseCloudUpdateResult {
    if (message.messageContent != messageContent) throw IllegalArgumentException("Unsupported message content")

    return synchronized(lock) {
      if (files.isNotEmpty()) {
        // Concatenates entries parsed from each stored file in insertion order, tagged with the
        // current counter.
        DatabaseCloudUpdateResult.Success(version.toString(), files.values.flatMap { message.parse(it) })
      } else {
        DatabaseCloudUpdateResult.NoFileOnServer
      }
    }
  }

  override suspend fun send(message: DatabaseCloudSendMessage, knownVersion: String?, force: Boolean): DatabaseCloudSendResult {
    if (message.messageContent != messageContent) throw IllegalArgumentException("Unsupported message content")

    return synchronized(lock) {
      // For example, at version 2, knownVersion "2" is accepted and returns "3", while "1" is
      // Rejected unless force is set.
      if (force || files.isEmpty() || knownVersion == version.toString()) {
        // Clearing first drops paths that the new message no longer writes.
        files.clear()
        message.serialize { path, content ->
          files[path] = content
        }
        version++
        DatabaseCloudSendResult.Success(version.toString())
      } else {
        DatabaseCloudSendResult.Rejected
      }
    }
  }

  override suspend fun login(component: JComponent) = true

  override fun isLoggedIn() = true

  override fun logout() {
    synchronized(lock) {
      files.clear()
      version = 0
    }
  }

  override fun dispose() {}

}
