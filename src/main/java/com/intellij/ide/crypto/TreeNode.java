/*
 * Declares node operations: adding children, reading int data, long lookups, containment checks,
 * and setting values.
 */
package com.intellij.ide.crypto;

public interface TreeNode {

    void addChild(TreeNode childNode);

    int[] getData();

    long lookup(long bits);
    boolean contains(TreeNode referenceNode);

    void setValue(long value);
}
