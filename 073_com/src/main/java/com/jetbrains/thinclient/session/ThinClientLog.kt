/*
 * Holds one module-internal logger registered under the ThinClientPlugin class.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.diagnostic.Logger

internal object ThinClientLog {
    val log = Logger.getInstance(ThinClientPlugin::class.java)
}
