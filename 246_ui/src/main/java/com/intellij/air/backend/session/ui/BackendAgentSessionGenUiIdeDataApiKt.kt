@file:JvmName("BackendAgentSessionGenUiIdeDataApiKt")

package com.intellij.air.backend.session.ui

/** The most session previews one call reads. */
internal const val MAX_PREVIEWS = 60

/** The biggest file that the Agent UI shows. */
internal const val MAX_FILE_BYTES = 2_000_000
