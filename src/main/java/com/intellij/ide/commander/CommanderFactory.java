package com.intellij.ide.commander;

import javax.swing.JTree;

/**
 * The application component that makes commanders.
 */
public interface CommanderFactory {
  UsageTreeHolder createCommander(JTree tree);
}
