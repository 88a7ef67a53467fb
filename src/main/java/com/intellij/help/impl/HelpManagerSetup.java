package com.intellij.help.impl;

/**
 * Registers the help manager, under the name the second program's start uses.
 */
public class HelpManagerSetup extends com.intellij.help.manager.HelpManagerSetup {
}
