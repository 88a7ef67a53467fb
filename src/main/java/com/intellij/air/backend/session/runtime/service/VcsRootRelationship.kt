/*
 * Names two relations between VCS roots: covering or contained.
 */
package com.intellij.air.backend.session.runtime.service

private enum class VcsRootRelationship {
  COVERING,
  CONTAINED,
}
