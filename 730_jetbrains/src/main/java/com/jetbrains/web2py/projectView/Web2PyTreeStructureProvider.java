/*
 * Rewrites the project-view tree children for web2py projects. The project base directory is
 * wrapped in a Web2PyBaseDirNode, and any directory directly under that node that contains a
 * "gluon" subdirectory is wrapped in a Web2PyLibDirNode. The superclass's Python-specific changes
 * are applied first, then each resulting node is either replaced or kept in its position.
 */
package com.jetbrains.web2py.projectView;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.jetbrains.python.projectView.PyTreeStructureProvider;
import com.jetbrains.web2py.Web2PyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Web2PyTreeStructureProvider extends PyTreeStructureProvider {
    private final Project project;
    /**
     * Computed once in the constructor and never re-evaluated, so later changes to the project do
     * not alter what modify does.
     */
    private final boolean web2PyProject;

    public Web2PyTreeStructureProvider( Project project ) {
        this.project = project;
        web2PyProject = Web2PyUtils.isWeb2PyProject(project);
    }

    @Override
    @NotNull
    public Collection<AbstractTreeNode> modify(
        @NotNull final AbstractTreeNode parent,
        @NotNull final Collection<AbstractTreeNode> children,
        final ViewSettings settings)
    {
        if (!web2PyProject) {
            return children;
        }

        // The superclass pass runs first so that the wrapping works on its output rather than on
        // the raw children.
        final Collection<AbstractTreeNode> result1 = super.modify(parent, children, settings);

        final List<AbstractTreeNode> result = new ArrayList<AbstractTreeNode>();

        for (AbstractTreeNode node : result1) {
            final Object value = node.getValue();

            if (value instanceof PsiDirectory) {
                final boolean isRoot = ((PsiDirectory)value).getVirtualFile().equals(project.getBaseDir());
                boolean isWeb2PyLibDir = ((PsiDirectory)value).findSubdirectory("gluon") != null;

                // Only directories whose parent node is the wrapped base directory become library
                // nodes, so a folder holding "gluon" deeper in the tree keeps its original node.
                if (isWeb2PyLibDir && parent instanceof Web2PyBaseDirNode) {
                    result.add(new Web2PyLibDirNode(project, (PsiDirectory)value, settings));
                    continue;
                }

                if (isRoot) {
                    result.add(new Web2PyBaseDirNode(project, (PsiDirectory)value, settings));
                    continue;
                }
            }

            // Non-directory nodes, and directories matching neither case, keep their original node
            // and order.
            result.add(node);
        }

        return result;
    }
}
