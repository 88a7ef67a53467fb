/*
 * Per-project RefactoringManager that builds its six handlers once in the constructor, all bound
 * to the same project, and keeps them for the manager's life. Callers see only RefactoringManager
 * methods, and the handler that does each job is fixed here, so changing a route means changing a
 * single method body.
 */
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
 * One manager per project. Each method forwards to a single handler.
 */
public class RefactoringManagerImpl implements RefactoringManager {

    private RenameHandler renameHandler;
    private ReplaceHandler replaceHandler;
    private SafeDeleteHandler safeDeleteHandler;
    private UsageRecorder usageRecorder;
    private FindStrings findStrings;
    private ReplaceInProject replaceInProject;

    /**
     * Handlers are created eagerly, so an exception from any handler constructor propagates when
     * the manager is built, not on first use.
     */
    public RefactoringManagerImpl(Project project) {
        renameHandler = new RenameHandler(project);
        replaceHandler = new ReplaceHandler(project);
        safeDeleteHandler = new SafeDeleteHandler(project);
        usageRecorder = new UsageRecorder(project);
        findStrings = new FindStrings(project);
        replaceInProject = new ReplaceInProject(project);
    }

    public boolean canFindUsages(PsiNode node) {
        // The UsageRecorder serves the find usages calls and the walk over usages in a file.
        return usageRecorder.canFindUsages(node);
    }

    /**
     * The navigation calls below share this one UsageRecorder instance, so findNextUsage,
     * findPreviousUsage and clearUsagesInFile act on the same recorder that findUsagesInFile used.
     */
    public void findUsages(PsiNode node) {
        usageRecorder.findUsages(node);
    }

    public void findUsagesInFile(PsiNode node, PsiFile file) {
        usageRecorder.findUsagesInFile(node, file);
    }

    public boolean findNextUsage() {
        return usageRecorder.findNextUsage();
    }

    public boolean findPreviousUsage() {
        return usageRecorder.findPreviousUsage();
    }

    public void clearUsagesInFile() {
        usageRecorder.clearUsagesInFile();
    }

    /**
     * Both the move check and the move itself are routed to the ReplaceHandler.
     */
    public boolean canMove(PsiNode from, PsiNode to) {
        return replaceHandler.canMove(from, to);
    }

    public void move(PsiNode from, PsiNode to) {
        replaceHandler.move(from, to);
    }

    public boolean canRename(PsiNode node) {
        // The rename check and the rename go to the RenameHandler.
        return renameHandler.isRenamable(node);
    }

    public void rename(PsiNode node) {
        renameHandler.rename(node);
    }

    /**
     * Search in project goes to FindStrings.searchFiles and takes no arguments from the caller.
     */
    public void findInProject() {
        findStrings.searchFiles();
    }

    /**
     * migrate is served by the SafeDeleteHandler.
     */
    public void migrate() {
        safeDeleteHandler.migrate();
    }

    /**
     * Replace in project uses its own ReplaceInProject handler, separate from the ReplaceHandler
     * used for moves.
     */
    public void replaceInProject() {
        replaceInProject.perform();
    }
}
