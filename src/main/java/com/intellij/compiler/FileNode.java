/*
 * Tree node for one source file. Its label comes from the panel's getFileName, is computed once in
 * the constructor, and is returned by toString for display.
 */
package com.intellij.compiler;

import com.intellij.psi.PsiFile;

import javax.swing.tree.DefaultMutableTreeNode;

public class FileNode extends DefaultMutableTreeNode {
    private String text;
    private PsiFile file;
    private CompileMessagePanel formatter;

    FileNode(PsiFile file, CompileMessagePanel formatter) {
        this.file = file;
        this.formatter = formatter;
        text = buildText();
    }

    public String toString() {
        return text;
    }

    public PsiFile getFile() {
        return file;
    }

    /**
     * Recomputes the label without updating the cached text.
     */
    public String buildText() {
        return formatter.getFileName(file);
    }
}
