/*
 * Flow collector that takes each emitted map of qualified names to versions, pulls a short member
 * name out of every key, and passes the same map with the distinct names downstream as a
 * LibrariesFqnVulnerabilities value. When at least one name is found, it also sets the service's
 * vulnerableMethodsExisted flag.
 */
package com.intellij.packageChecker.service

import kotlinx.coroutines.flow.FlowCollector

class LibrariesFqnVulnerabilitiesCollector<T>(
  private val downstream: FlowCollector<VulnerableApiService.LibrariesFqnVulnerabilities>,
  private val service: VulnerableApiService,
) : FlowCollector<T> {
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) {
    val map = value as Map<QualifiedNameAndNavigatable, Version>
    val destination = mutableListOf<String>()
    for (nameAndNavigatable in map.keys) {
      val fqn = nameAndNavigatable.fqn
      // For example, "a.B#foo(int)" gives "foo" and "a.B.C" gives "C". A key that yields an empty
      // name, such as one ending in ".", is skipped.
      val s = if (fqn.contains("#")) {
        fqn.substringAfterLast("#").substringBefore("(").takeIf { it.isNotEmpty() }
      } else {
        fqn.substringAfterLast(".").takeIf { it.isNotEmpty() }
      }
      if (s != null) {
        destination.add(s)
      }
    }
    val vulnerableMethods = destination.toSet()
    if (vulnerableMethods.isNotEmpty()) {
      service.vulnerableMethodsExisted.set(true)
    }
    downstream.emit(VulnerableApiService.LibrariesFqnVulnerabilities(map, vulnerableMethods))
  }
}
