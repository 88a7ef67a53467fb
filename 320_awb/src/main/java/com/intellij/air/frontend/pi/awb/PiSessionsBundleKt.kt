/*
 * Names the resource bundle path that PiSessionsBundle loads its texts from.
 */
package com.intellij.air.frontend.pi.awb

import com.intellij.openapi.util.NlsSafe

@NlsSafe
const val PI_SESSIONS_BUNDLE: String = "messages.PiSessionsBundle"
