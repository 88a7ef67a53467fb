/*
 * Deletes the given transfer file from disk, discarding the boolean result of delete.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File

internal fun deleteTransferFile(file: File) {
    file.delete()
}
