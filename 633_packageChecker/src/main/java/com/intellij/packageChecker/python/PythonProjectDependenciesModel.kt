/*
 * Builds PyPI dependency trees from a package graph. indexPackageTree maps each normalized name to
 * one node. expandWith then resolves each node through that map and recurses, carrying a set of
 * ancestor names that cuts cycles and a depth limit that truncates deep branches.
 */
package com.intellij.packageChecker.python

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.packageChecker.model.Dependency
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.jetbrains.python.packaging.packageRequirements.PackageTreeNode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun indexPackageTree(graph: List<PackageTreeNode>): Map<String, PackageTreeNode> {
  fun indexChildren(byName: HashMap<String, PackageTreeNode>, node: PackageTreeNode) {
    for (child in node.children) {
      // The first node seen for a name wins, and recursion descends only into newly added nodes,
      // so shared or cyclic subtrees are walked once.
      if (byName.putIfAbsent(child.name.normalizePackageName(), child) == null) {
        indexChildren(byName, child)
      }
    }
  }

  val byName = HashMap<String, PackageTreeNode>()
  // Roots are indexed before any children, so a nested node never shadows a top-level one with the
  // same name.
  graph.forEach { node -> byName.putIfAbsent(node.name.normalizePackageName(), node) }
  graph.forEach { node -> indexChildren(byName, node) }
  return byName
}

@ApiStatus.Internal
fun PackageTreeNode.expandWith(
  project: Project,
  graphByName: Map<String, PackageTreeNode>,
  depthLimit: Int,
  path: Set<String>
): Dependency {
  ProgressManager.checkCanceled()
  val packageName = name
  // Prefers the indexed node, which may carry children this node lacks; names missing from the map
  // fall back to this node.
  val resolved = graphByName[packageName.normalizePackageName()] ?: this
  // With depthLimit 2, a node reached with three ancestor names gets no children.
  val children = if (path.size > depthLimit) {
    emptySet()
  }
  else {
    // Children already on the path are dropped, so in a cycle a → b → a, node b gets no child a.
    val childPath = path + packageName.normalizePackageName()
    resolved.children
      .filterNot { child -> child.name.normalizePackageName() in childPath }
      .mapTo(mutableSetOf()) { child -> child.expandWith(project, graphByName, depthLimit, childPath) }
  }

  return Dependency(Package.create(project, PackageType.pypi, null, packageName, resolved.resolvedVersion()), children)
}

/**
 * A null or blank version becomes "0.0.0-ANY".
 */
internal fun PackageTreeNode.resolvedVersion(): String = version?.takeIf { it.isNotBlank() } ?: "0.0.0-ANY"
