package com.intellij.ide.impl;

/**
 * The renamer's name for ToolWindowSetup.
 */
public class ToolWindowManagerSetup extends ToolWindowSetup {
}
