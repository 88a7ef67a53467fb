package com.intellij.jd.nodes;

/**
 * A node that a commander can show the children of.
 */
public interface TreeObject {
}
