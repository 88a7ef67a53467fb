package com.intellij.usageTree.impl.ui;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.RefactoringManager;
import com.intellij.usageTree.impl.safedelete.SafeDeleteHandler;
import com.intellij.usageTree.impl.replacing.ReplaceHandler;
import com.intellij.usageTree.impl.replace.ReplaceInProject;
import com.intellij.usageTree.impl.rename.RenameHandler;
import com.intellij.usageTree.impl.search.UsageRecorder;
import com.intellij.usageTree.impl.search2.FindStrings;

/**
 * One manager per project. Each method forwards to a single handler, and the handler in use is
 * given by the field's type, not its name.
 */
public class RefactoringManagerImpl implements RefactoringManager {

    private RenameHandler usageSearch;
    private ReplaceHandler renameHandler;
    private SafeDeleteHandler safeDeleteHandler;
    private UsageRecorder usageRecorder;
    private FindStrings usageExporter;
    private ReplaceInProject usageStatistics;

    /**
     * All six handlers are built eagerly for the same project, so each call below hits an existing
     * instance.
     */
    public RefactoringManagerImpl(Project project) {
        usageSearch = new RenameHandler(project);
        renameHandler = new ReplaceHandler(project);
        safeDeleteHandler = new SafeDeleteHandler(project);
        usageRecorder = new UsageRecorder(project);
        usageExporter = new FindStrings(project);
        usageStatistics = new ReplaceInProject(project);
    }

    public boolean isRefactorable(PsiNode node) {
        // The UsageRecorder serves the find usages calls and the walk over usages in a file.
        return usageRecorder.isRefactorable(node);
    }

    public void addElement(PsiNode node) {
        usageRecorder.addElement(node);
    }

    public void register(PsiNode node, PsiFile file) {
        usageRecorder.register(node, file);
    }

    public boolean isEnabled() {
        return usageRecorder.isEnabled();
    }

    public boolean isActive() {
        return usageRecorder.isActive();
    }

    public void commit() {
        usageRecorder.commit();
    }

    public boolean isSameTarget(PsiNode from, PsiNode to) {
        // Target checks and replacement go to the ReplaceHandler.
        return renameHandler.isSameTarget(from, to);
    }

    public void replaceElement(PsiNode from, PsiNode to) {
        renameHandler.replaceElement(from, to);
    }

    public boolean containsElement(PsiNode node) {
        // The rename check and the rename go to the RenameHandler.
        return usageSearch.isRenamable(node);
    }

    public void removeElement(PsiNode node) {
        usageSearch.rename(node);
    }

    public void clear() {
        usageExporter.searchFiles();
    }

    public void reset() {
        safeDeleteHandler.reset();
    }

    public void update() {
        usageStatistics.perform();
    }
}
