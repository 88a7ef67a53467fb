/*
 * Deletes the given file when invoked.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File

private class LaunchTransferDeleteFile(
    private val file: File
) {
    operator fun invoke() {
        // File.delete returns false rather than throwing; that result is discarded here.
        file.delete()
    }
}
