/*
 * Names the stream an output chunk came from: standard error or standard output.
 */
package com.intellij.junie.rpc.junie.core.java.run

enum class OutputType {
  Stderr,
  Stdout,
}
