@file:JvmName("AirCloudGitTargetResolverImplKt")

package com.intellij.air.cloud.git

// Matches the user-info part (credentials) of an http(s) URL
private val HTTP_URL_USERINFO = Regex("^(https?://)[^/@]+@")

internal fun sanitizedUrlForDisplay(url: String): String = HTTP_URL_USERINFO.replace(url, "$1")
