package com.intellij.jd.nodes;

/**
 * A node that a tree builder hands to a commander as one child of a TreeObject.
 */
public interface ChildNode {
}
