/*
 * Builds Smarty PSI fragments by parsing generated template text in an in-memory file and picking
 * the wanted node out of the tree. The project given to the constructor selects which
 * PsiFileFactory does the parsing.
 */
package com.jetbrains.smarty.lang.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.jetbrains.smarty.SmartyFileType;
import com.jetbrains.smarty.SmartyLanguage;
import com.jetbrains.smarty.lang.SmartyTokenTypes;

import org.jetbrains.annotations.Nullable;

public class SmartyElementCreator {
    private final Project myProject;

    public SmartyElementCreator(Project project) {
        myProject = project;
    }

    @Nullable
    public PsiElement createStringLiteral(String value) {
        // For value a.tpl the parsed text is { include "a.tpl"}. The method takes the first
        // SmartyTag, then its first SmartyAttribute, then scans that attribute's children left to
        // right for the first STRING_LITERAL token. If any step finds nothing, it returns null.
        final PsiFile file = createTempFile("{ include \"" + value + "\"}");
        PsiElement tag = PsiTreeUtil.findChildOfType(file, SmartyTag.class);
        if (tag != null) {
            PsiElement attribute = PsiTreeUtil.findChildOfType(tag, SmartyAttribute.class);
            if (attribute != null) {
                PsiElement eq = attribute.getFirstChild();
                while (eq != null) {
                    if (PsiUtilCore.getElementType(eq) == SmartyTokenTypes.STRING_LITERAL) {
                        return eq;
                    }
                    eq = eq.getNextSibling();
                }
            }
        }
        return null;
    }

    /**
     * The name uses the file type's default extension, and the language is passed explicitly, so
     * the text is parsed as Smarty.
     */
    private PsiFile createTempFile(String contents) {
        return PsiFileFactory.getInstance(myProject).createFileFromText("temp." + SmartyFileType.INSTANCE.getDefaultExtension(), SmartyLanguage.INSTANCE, contents);
    }
}
