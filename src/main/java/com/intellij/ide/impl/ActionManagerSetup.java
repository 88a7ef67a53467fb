package com.intellij.ide.impl;

/**
 * The renamer's name for IdeCommandSetup.
 */
public class ActionManagerSetup extends IdeCommandSetup {
}
