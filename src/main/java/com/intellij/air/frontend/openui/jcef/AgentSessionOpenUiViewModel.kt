/*
 * Accepts a URL only when its scheme, ignoring case, is http or https and is directly followed by
 * "://".
 */
package com.intellij.air.frontend.openui.jcef

import java.util.Locale

internal fun isBrowsableUrl(url: String): Boolean {
  val scheme = url.substringBefore(':', "").lowercase(Locale.ROOT)
  return (scheme == "http" || scheme == "https") && url.substring(scheme.length).startsWith("://")
}
