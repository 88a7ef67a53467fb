@file:JvmName("AirControlBoardNavigationKt")

package com.intellij.air.frontend.airControl.board

import java.net.URI
import java.net.URISyntaxException

/**
 * Where a load of [url] in the board browser goes: pages of [server] stay, web links the user follows
 * in the main frame open in the user's browser, and everything else is blocked.
 */
internal fun airControlBoardNavigationOf(
  server: URI,
  url: String,
  mainFrame: Boolean,
  userGesture: Boolean,
): AirControlBoardNavigation {
  // Relative or malformed URLs yield null and are blocked.
  val target = uriOrNull(url) ?: return AirControlBoardNavigation.BLOCK
  if (isPageOf(server, target)) return AirControlBoardNavigation.STAY
  return if (mainFrame && userGesture && isWebLink(target)) AirControlBoardNavigation.OPEN_OUTSIDE else AirControlBoardNavigation.BLOCK
}

/** Where a new window opened from the board page goes: any web page opens in the user's browser. */
internal fun airControlBoardNewWindowOf(url: String): AirControlBoardNavigation {
  val target = uriOrNull(url) ?: return AirControlBoardNavigation.BLOCK
  return if (isWebLink(target)) AirControlBoardNavigation.OPEN_OUTSIDE else AirControlBoardNavigation.BLOCK
}

private fun isPageOf(server: URI, target: URI): Boolean {
  return target.scheme.equals(server.scheme, ignoreCase = true)
         && target.host.equals(server.host, ignoreCase = true)
         && portOf(target) == portOf(server)
}

private fun isWebLink(target: URI): Boolean {
  // A host is required, so an http URL without one is not treated as a web link.
  return (target.scheme.equals("http", ignoreCase = true) || target.scheme.equals("https", ignoreCase = true))
         && target.host != null
}

private fun portOf(uri: URI): Int {
  return when {
    uri.port != -1 -> uri.port
    uri.scheme.equals("https", ignoreCase = true) -> 443
    else -> 80
  }
}

private fun uriOrNull(url: String): URI? {
  return try {
    // URLs without a scheme are rejected here.
    URI(url).takeIf { it.scheme != null }
  }
  catch (_: URISyntaxException) {
    null
  }
}
