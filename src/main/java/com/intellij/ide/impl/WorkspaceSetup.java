package com.intellij.ide.impl;

/**
 * The renamer's settings: the same as IdeSettingsSetup's.
 */
public class WorkspaceSetup extends IdeSettingsSetup {
}
