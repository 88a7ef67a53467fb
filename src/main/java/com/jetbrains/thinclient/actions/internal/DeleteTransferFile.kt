/*
 * Deletes the held file from a suspending call and returns nothing.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File

internal class DeleteTransferFile(private val file: File) {
  suspend fun deleteFile() {
    file.delete()
  }
}
