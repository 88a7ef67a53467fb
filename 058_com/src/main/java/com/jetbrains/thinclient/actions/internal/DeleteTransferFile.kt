/*
 * Removes a transfer file from disk, discarding the Boolean result of delete.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File

fun deleteTransferFile(file: File) {
    file.delete()
}
