package com.intellij.ide;

/**
 * The renamer's name for IdeSetup.
 */
public class IdeComponentSetup extends IdeSetup {
}
