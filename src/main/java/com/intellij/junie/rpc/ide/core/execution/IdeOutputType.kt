/*
 * Tells apart the two process output streams that execution listeners receive.
 */
package com.intellij.junie.rpc.ide.core.execution

enum class IdeOutputType {
    Stderr,
    Stdout
}
