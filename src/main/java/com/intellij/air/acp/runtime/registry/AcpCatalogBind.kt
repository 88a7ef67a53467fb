package com.intellij.air.acp.runtime.registry

/** Compares by binding object identity; [toString] shows the identity hash of that object. */
internal class AcpCatalogBind(private val identity: Any) {
  /**
   * Reference equality keeps two bindings over equal but distinct objects apart.
   */
  override fun equals(other: Any?) = other is AcpCatalogBind && other.identity === identity

  override fun hashCode() = System.identityHashCode(identity)

  override fun toString() = "AcpCatalogBind(${System.identityHashCode(identity)})"
}
