package com.intellij.air.frontend.session.view.gui.references

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal const val AIR_SKILL_LINK_SCHEME: String = "air-skill://"

internal fun airSkillLinkHref(name: String, source: String, description: String?): String = buildString {
  append(AIR_SKILL_LINK_SCHEME)
  append("?n=").append(name.encode())
  append("&s=").append(source.encode())
  // An empty description is left out, and parsing yields null for it in both cases.
  if (!description.isNullOrEmpty()) {
    append("&d=").append(description.encode())
  }
}

internal fun detectAirSkillLink(href: String): AirSkillLinkInfo? {
  if (!href.startsWith(AIR_SKILL_LINK_SCHEME)) return null
  val params = href.substringAfter('?', "")
    .split('&')
    .mapNotNull { pair ->
      val separator = pair.indexOf('=')
      // Pairs with no '=' or an empty key are dropped, and only values are decoded; for a repeated
      // key, toMap keeps the last value.
      if (separator <= 0) null else pair.substring(0, separator) to pair.substring(separator + 1).decode()
    }
    .toMap()
  // A missing name rejects the link, while a missing source becomes an empty string.
  val name = params["n"] ?: return null
  val source = params["s"].orEmpty()
  val description = params["d"]?.takeIf { it.isNotEmpty() }
  return AirSkillLinkInfo(name = name, source = source, description = description)
}

private fun String.encode(): String = URLEncoder.encode(this, StandardCharsets.UTF_8)

private fun String.decode(): String = URLDecoder.decode(this, StandardCharsets.UTF_8)
