/*
 * Agreement key, document link and current required version shared by the terms-of-service
 * manager.
 */
@file:JvmName("AirJbAiTermsOfServiceManagerImplKt")

package com.intellij.air.frontend.llm.impl.account

import com.intellij.ide.gdpr.Version

internal const val AI_EUA: String = "aiEua"
internal const val DOCUMENT_URL: String = "https://www.jetbrains.com/legal/docs/terms/jetbrains-ai-platform/"

internal val CURRENT_VERSION = Version.fromString("2.1")
