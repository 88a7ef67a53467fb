/*
 * Removes the wrapped file from disk each time it is invoked.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File

private class LaunchTransferCleanup(
    private val file: File
) {
    suspend operator fun invoke() {
        file.delete()
    }
}
