/*
 * Documentation source for a PhpDocProperty element. Its description is the value of the @property
 * tag in its doc comment that names this property, and all other sections come from
 * PhpClassMemberDocSource.
 */
package com.jetbrains.php.lang.documentation;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpPropertyDocSource extends PhpClassMemberDocSource {

    PhpDocProperty myProperty;

    public PhpPropertyDocSource(PhpDocProperty element) {
        super(element);
        myProperty = element;
    }

    @NotNull
    @Override
    public String getDescription() {
        PhpDocComment docComment = myProperty.getDocComment();
        if (docComment == null) {
            return "";
        }

        PsiElement[] propertyTags = docComment.getTagElementsByName("@property");
        String propertyName = myProperty.getName();
        if (propertyName == null) {
            return "";
        }

        propertyName = "$" + propertyName;
        for (PsiElement propertyTag : propertyTags) {
            if (propertyName.equals(getPropertyName(propertyTag))) {
                String tagValue = PhpDocUtil.getTagValue(propertyTag);
                if (tagValue != null) {
                    return tagValue;
                }
                throw new IllegalStateException("@NotNull method com/jetbrains/php/lang/documentation/PhpPropertyDocSource.getDescription must not return null");
            }
        }
        return "";
    }

    /**
     * Returns the text of the tag's phpDocProperty child, or null when the tag has none, so such a
     * tag never matches.
     */
    @Nullable
    private static String getPropertyName(PsiElement propertyTag) {
        PsiElement docProperty = PhpPsiUtil.getChildOfType(propertyTag, PhpDocElementTypes.phpDocProperty);
        if (docProperty != null) {
            return docProperty.getText();
        }
        return null;
    }
}
