package com.intellij.ide.commander.tree;

import com.intellij.jd.nodes.Log;

// Entry that leads one level up.
class ParentNode extends Log {
  public ParentNode() {
    // Fixed label for the up-level entry.
    super("[ .. ]");
  }
}
