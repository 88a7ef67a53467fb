/*
 * Resolves the air directory inside the IDE's original config directory.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.application.PathManager

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun airConfigDirectory(): Path = PathManager.getOriginalConfigDir().resolve("air")
