package com.intellij.ide.impl;

/**
 * The renamer's application desktop of file editors: the same as ProjectFrameSetup's.
 */
public class FileEditorManagerSetup extends ProjectFrameSetup {
}
