/*
 * Models a package identified by type, optional namespace, name and version, with coordinate
 * strings and a hash key derived once at construction. The constructor is private, so instances
 * come only from create, which returns whatever the project's interner yields. Equality uses just
 * the four identity fields, while matches is looser and skips the version check when either side
 * reports an any-version.
 */
package com.intellij.packageChecker.model

import com.intellij.openapi.project.Project
import com.intellij.packageChecker.PackagesInterner
import com.intellij.packageChecker.model.utils.StringUtils

class Package private constructor(
  val type: PackageType,
  val namespace: String? = null,
  val name: String,
  val version: SingleVersion,
  val coordinates: String =
    type.toString() + ':' + namespace + ':' + name + ':' + version,
  val searchCoordinates: String =
    "$namespace:$name:$version",
  // SHA-256 hex digest of the type name and the search coordinates
  val searchKey: String = StringUtils.calculateContentsHashSha256(type.name + ":" + searchCoordinates),
) {

  /**
   * Unlike coordinates, this drops the namespace segment and its colon entirely when namespace is
   * null.
   */
  val humanReadableCoordinates: String = type.toString() + (if (namespace != null) ":" + namespace else "") + ":" + name + ":" + version

  /**
   * Uses exactly the fields that equals compares, so equal packages hash alike; a null namespace
   * contributes 0.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + (namespace?.hashCode() ?: 0)
    result = 31 * result + name.hashCode()
    result = 31 * result + version.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Package) return false

    if (type != other.type) return false
    if (namespace != other.namespace) return false
    if (name != other.name) return false
    if (version != other.version) return false

    return true
  }

  fun matches(other: Package): Boolean {
    // Match name first
    if (name != other.name) return false
    // Match type second
    if (type != other.type) return false
    // Match versions third
    if (!version.checkIfAnyVersion() && !other.version.checkIfAnyVersion()) {
      if (version != other.version) return false
    }
    // Match namespaces last
    if (namespace != other.namespace) return false

    // If all these match, then packages match
    return true
  }

  fun humanReadableCoordinatesWithoutType() = (namespace ?: "") + ":" + name + ":" + version + "$"

  companion object {
    fun create(
      project: Project,
      type: PackageType,
      namespace: String? = null,
      name: String,
      version: String
    ): Package {
      // The version string is wrapped in SingleVersion before interning, so equality then depends
      // on SingleVersion's own equals.
      val pkg = Package(type, namespace, name, SingleVersion(version))
      return PackagesInterner.getInstance(project).intern(pkg)
    }
  }
}
