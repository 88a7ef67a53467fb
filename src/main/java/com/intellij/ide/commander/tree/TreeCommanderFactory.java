/*
 * Creates TreeCommander instances, each built around the JTree passed to createCommander.
 */
package com.intellij.ide.commander.tree;

import com.intellij.ide.commander.CommanderFactory;
import com.intellij.ide.commander.UsageTreeHolder;

import javax.swing.JTree;

public class TreeCommanderFactory implements CommanderFactory {

  public UsageTreeHolder createCommander(JTree tree) {
    return new TreeCommander(tree);
  }
}
