/*
 * Watches PSI tree change events for a project and decides whether each change stays inside code
 * blocks. When it does not, the project's out-of-code-block modification counter is incremented,
 * so anything keyed on that counter sees a change. These count as out of block: changes whose
 * child is an HTML tag, XML name, attribute value token or Django injection in HTML; a file as the
 * child; property changes; and unlisted event kinds. Most other structural changes count as
 * in-block and leave the counter alone.
 */
package com.jetbrains.django.lang.template;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.PsiTreeChangePreprocessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateTreeChangePreprocessor implements PsiTreeChangePreprocessor {

  private final Project project;

  public DjangoTemplateTreeChangePreprocessor(final Project project) {
    this.project = project;
  }

  @Override
  public void treeChanged(@NotNull final PsiTreeChangeEventImpl event) {
    boolean codeInBlockChanged = false;
    switch (event.getCode()) {
      // A before-change whose parent is the file counts as in-block, so the counter is not
      // incremented. Other parents fall through to the CHILDREN_CHANGED handling.
      case BEFORE_CHILDREN_CHANGE:
        if (event.getParent() instanceof PsiFile) {
          codeInBlockChanged = true;
          break;
        }
        // otherwise handled like CHILDREN_CHANGED
      case CHILDREN_CHANGED:
        // Generic changes return without touching the counter.
        if (event.isGenericChange()) return;
        codeInBlockChanged = affectsCodeBlock(event.getCode(), event.getParent(), event.getChild());
        break;
      case BEFORE_CHILD_ADDITION:
      case BEFORE_CHILD_REMOVAL:
      case CHILD_ADDED:
      case CHILD_REMOVED:
        codeInBlockChanged = affectsCodeBlock(event.getCode(), event.getParent(), event.getChild());
        break;
      case BEFORE_PROPERTY_CHANGE:
      case PROPERTY_CHANGED:
        codeInBlockChanged = false;
        break;
      case BEFORE_CHILD_REPLACEMENT:
      case CHILD_REPLACED:
        codeInBlockChanged = affectsCodeBlock(event.getCode(), event.getParent(), event.getChild());
        break;
      case BEFORE_CHILD_MOVEMENT:
      case CHILD_MOVED:
        // A move counts as in-block only when both the old and the new parent report it; otherwise
        // the counter is incremented.
        codeInBlockChanged = affectsCodeBlock(event.getCode(), event.getOldParent(), event.getChild()) &&
                             affectsCodeBlock(event.getCode(), event.getNewParent(), event.getChild());
        break;
      // Unlisted event codes leave the flag false, so they increment the counter.
      default:
        break;
    }

    if (!codeInBlockChanged) {
      ((PsiModificationTrackerImpl)PsiManager.getInstance(project).getModificationTracker()).incOutOfCodeBlockModificationCounter();
    }
  }

  private static boolean affectsCodeBlock(final PsiTreeChangeEventImpl.PsiEventType code, @Nullable final PsiElement parent, @Nullable final PsiElement child) {
    // A missing parent or child is treated as in-block.
    if (child == null || parent == null) {
      return true;
    }
    if (child instanceof PsiFile) return false;
    final ASTNode parentNode = parent.getNode();
    final IElementType type = parentNode != null ? parentNode.getElementType() : null;
    final ASTNode childNode = child.getNode();
    final IElementType childType = childNode != null ? childNode.getElementType() : null;
    // E.g. adding an HTML tag child returns false here, so that event increments the counter. A
    // child of any other element type returns true.
    if (childType == XmlElementType.HTML_TAG ||
        childType == XmlElementType.XML_NAME ||
        childType == XmlElementType.XML_ATTRIBUTE_VALUE_TOKEN ||
        childType == DjangoTemplateTokenTypes.DJANGO_INJECTION_IN_HTML) {
      return false;
    }
    return true;
  }
}
