/*
 * A Dependency node holds a package, its child nodes and an optional context, forming a tree. pkgs
 * walks that tree breadth-first and yields each distinct package once, starting with the root.
 */
package com.intellij.packageChecker.model

import com.intellij.packageChecker.toolwindow.DependencyContext
import java.util.ArrayDeque
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

open class Dependency(val pkg: Package, val children: Set<Dependency>, val context: DependencyContext? = null) {

    fun pkgs(): Sequence<Package> {
        val toVisit: ArrayDeque<Dependency> = ArrayDeque(children)
        val visited = hashSetOf<Package>()

        return sequence {
            // Packages are compared with equality, so the root is yielded once even if a child
            // holds an equal package.
            if (visited.add(pkg)) yield(pkg)
            while (toVisit.isNotEmpty()) {
                val next: Dependency = toVisit.pollFirst() ?: break
                // A package already seen is not expanded again, so cycles and shared subtrees are
                // visited only once.
                if (visited.add(next.pkg)) {
                    toVisit.addAll(next.children)
                    yield(next.pkg)
                }
            }
        }
    }
}
