package com.intellij.ide;

import com.intellij.jd.nodes.BaseNode;

/**
 * Stands under a node whose children are not loaded yet, so that the tree shows an expander.
 */
public class LoadingNode extends BaseNode {
  public LoadingNode() {
    super(null);
    setPresentableText("Loading...");
  }
}
