/*
 * Generates a test file of the given size for simulated transfers.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation
import java.io.File

fun createTransferFile(fileSize: Long): File =
    FileTransferSimulation.generateTestFile(fileSize)
