/*
 * Declares the two AI agreement document names, their legal page URLs, a fixed service version
 * string, and the logger that AirEndUserAgreementStore warns through.
 */
package com.intellij.air.frontend.llm.impl.account

import com.intellij.openapi.diagnostic.logger

private const val PLATFORM_DOCUMENT = "aiEuaPlatform"

private const val SERVICE_DOCUMENT = "aiEua"

internal val AI_DOCUMENTS: List<String> = listOf(PLATFORM_DOCUMENT, SERVICE_DOCUMENT)

private const val PLATFORM_URL = "https://vendor.example/legal/docs/terms/ai-platform/"

private const val SERVICE_URL = "https://vendor.example/legal/docs/terms/ai-service/"

private const val SIGNED_OUT_SERVICE_VERSION = "2.1"

internal val logger = logger<AirJbAiTermsOfServiceManagerImpl>()
