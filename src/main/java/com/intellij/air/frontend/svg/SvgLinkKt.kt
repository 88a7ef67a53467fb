@file:JvmName("SvgLinkKt")

package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * Assigns an id to every `<a>` element that should become a hyperlink and extracts it as an [SvgLinkAnchor].
 * Elements that already carry an `id` keep it; elements whose `href` has no followable scheme are left unchanged.
 * At most [MAX_LINKS] anchors are extracted.
 */
@ApiStatus.Internal
fun tagSvgLinks(svg: String): SvgLinkAnchors {
  // Markup without "<a" can hold no anchor, so it is returned as is.
  if (!svg.contains("<a")) return SvgLinkAnchors(svg, emptyList())
  val anchors = ArrayList<SvgLinkAnchor>()
  val tagged = ANCHOR_START_TAG.replace(svg) { match ->
    val attributes = match.groupValues[1]
    val href = HREF_ATTRIBUTE.find(attributes)?.groupValues?.get(2)?.let { unescapeXml(it) }?.trim()
    // After MAX_LINKS anchors, later links keep their markup and get no anchor.
    if (href == null || !href.isFollowable() || anchors.size >= MAX_LINKS) {
      match.value
    }
    else {
      val existingId = ID_ATTRIBUTE.find(attributes)?.groupValues?.get(2)
      if (existingId != null) {
        anchors.add(SvgLinkAnchor(unescapeXml(existingId), href))
        match.value // The existing id serves as the anchor.
      }
      else {
        // Numbered by anchor count, so the third anchor becomes "air-svg-link-2".
        val id = "$LINK_ID_PREFIX${anchors.size}"
        anchors.add(SvgLinkAnchor(id, href))
        """<a id="$id"$attributes>"""
      }
    }
  }
  return SvgLinkAnchors(tagged, anchors)
}

/**
 * Whitespace must follow "<a", so tags such as `<animate>` never match.
 */
private val ANCHOR_START_TAG = Regex("<a((?:\\s[^>]*)?)>")

// Prefixed (`xlink:href`) and unprefixed spellings are both honored.
private val HREF_ATTRIBUTE = Regex("""(?:^|\s)(?:xlink:)?href\s*=\s*(["'])(.*?)\1""")

private val ID_ATTRIBUTE = Regex("""(?:^|\s)id\s*=\s*(["'])(.*?)\1""")

private const val LINK_ID_PREFIX = "air-svg-link-"

// Upper bound on the number of tagged links.
private const val MAX_LINKS = 64

private val FOLLOWABLE_SCHEMES = setOf("http", "https", "mailto")

// Any other scheme, e.g. javascript:, is never followed.
private fun String.isFollowable(): Boolean = substringBefore(':', "").lowercase() in FOLLOWABLE_SCHEMES

/**
 * Reverses XML attribute escaping.
 */
fun unescapeXml(value: String): String {
  // "&amp;" goes last so "&amp;lt;" yields "&lt;" rather than "<".
  return value.replace("&quot;", "\"")
    .replace("&apos;", "'")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&amp;", "&")
}
