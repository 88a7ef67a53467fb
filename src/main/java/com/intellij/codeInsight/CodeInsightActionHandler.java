package com.intellij.codeInsight;

/**
 * An editor action handler that CodeInsightManager runs on a key of the editor.
 */
public interface CodeInsightActionHandler extends EditorActionHandler {
}
