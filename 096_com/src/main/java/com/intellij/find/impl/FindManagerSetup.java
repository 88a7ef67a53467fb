package com.intellij.find.impl;

/**
 * The name under which the renamer program registers the FindManager.
 */
public class FindManagerSetup extends com.intellij.find.manager.FindManagerSetup {
}
