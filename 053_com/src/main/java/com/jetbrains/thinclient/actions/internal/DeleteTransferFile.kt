/*
 * Deletes a transfer file; the blocking File.delete call runs on the caller's thread.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File

internal suspend fun deleteTransferFile(file: File) {
    file.delete()
}
