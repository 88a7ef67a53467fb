/*
 * Builds the default threads root path, `.junie/sessions` under the user's home directory.
 */
@file:JvmName("JunieThreadCostLoaderKt")

package com.intellij.air.backend.junie.threads

import com.intellij.util.SystemProperties

import java.nio.file.Path

fun defaultJunieThreadsRootPath(): Path = Path.of(SystemProperties.getUserHome(), ".junie", "sessions")
