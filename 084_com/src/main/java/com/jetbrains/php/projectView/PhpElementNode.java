/*
 * Builds project-view nodes for PHP named elements. A class node gets one child node per method,
 * then one per field, while any other element returns null from getChildrenImpl. Each node copies
 * its label, icon and text attributes from the presentation that PhpStructureViewTreeElement
 * builds for the same element, so the project view and structure view show an element the same
 * way.
 */
package com.jetbrains.php.projectView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.BasePsiNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.structureView.PhpStructureViewTreeElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PhpElementNode extends BasePsiNode<PhpNamedElement> {

    @ApiStatus.Internal
    protected PhpElementNode(Project project, @NotNull PhpNamedElement value, ViewSettings viewSettings) {
        super(project, value, viewSettings);
    }

    @ApiStatus.Internal
    @Override
    protected Collection<AbstractTreeNode<?>> getChildrenImpl() {
        PhpNamedElement value = getValue();
        // Methods are added before fields, which fixes the order under the class. Each child
        // reuses this node's project and view settings, so nested nodes follow the same display
        // options.
        if (value instanceof PhpClass aClass) {
            List<AbstractTreeNode<?>> result = new ArrayList<>();
            for (Method m : aClass.getMethods()) {
                result.add(new PhpElementNode(myProject, m, getSettings()));
            }
            for (Field f : aClass.getFields()) {
                result.add(new PhpElementNode(myProject, f, getSettings()));
            }
            return result;
        }
        return null;
    }

    @ApiStatus.Internal
    @Override
    protected void updateImpl(@NotNull PresentationData data) {
        // reuse the presentation built by PhpStructureViewTreeElement
        final PresentationData p = PhpStructureViewTreeElement.createPresentation((PsiElement) getValue(), getPresentation().getTextAttributesKey());
        // The node's current attributes key is passed in, and the key that comes back replaces it
        // on data, along with the text and icon; other fields of data are not touched here.
        data.setPresentableText(p.getPresentableText());
        data.setIcon(p.getIcon(true));
        data.setAttributesKey(p.getTextAttributesKey());
    }
}
