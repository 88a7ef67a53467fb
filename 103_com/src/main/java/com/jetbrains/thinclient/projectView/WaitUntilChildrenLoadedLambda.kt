/*
 * Reports, as a suspend callable, whether the given parent id is among the binding's nodes with
 * loaded children.
 */
package com.jetbrains.thinclient.projectView

private class WaitUntilChildrenLoadedLambda(
    private val binding: ThinClientProjectViewPaneBinding,
    private val parentId: Int?
) {
    /**
     * The lookup runs while holding the set's monitor, and the Unit argument is ignored.
     */
    suspend operator fun invoke(value: Unit): Boolean = synchronized(binding.nodesWithChildrenLoaded) { parentId in binding.nodesWithChildrenLoaded }
}
