package com.intellij.ide.impl;

import com.intellij.ide.IJCodeEditor;

/**
 * Gives each project its code editor.
 */
public class ProjectWindowProvider extends IJCodeEditor.IJCodeEditorProvider {
}
