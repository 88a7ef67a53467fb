/*
 * XmlBlock variant for a Django template's markup whose simple children are created as the same
 * class. As a result, each block in that subtree reports the template data language, adds no
 * indent for newly typed children and aligns them with the first aligned sub-block.
 */
package com.jetbrains.django.lang.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.BlockEx;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.formatter.xml.XmlBlock;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoXmlBlock extends XmlBlock implements BlockEx {

    /**
     * Stored once in the constructor so that getLanguage need not go back to the node.
     */
    private final PsiElement psi;

    public DjangoXmlBlock(ASTNode node, Wrap wrap, Alignment alignment, XmlFormattingPolicy policy, Indent indent, TextRange range) {
        super(node, wrap, alignment, policy, indent, range);
        this.psi = node.getPsi();
    }

    @Override
    protected XmlBlock createSimpleChild(ASTNode subNode, Indent indent, Wrap wrap, Alignment alignment) {
        // Each child spans the full text range of its node.
        return new DjangoXmlBlock(subNode, wrap, alignment, myXmlFormattingPolicy, indent, subNode.getTextRange());
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int index) {
        // The index is ignored. New children get no indent and the first non-null alignment among
        // the existing sub-blocks, or none.
        ChildAttributes result = new ChildAttributes(Indent.getNoneIndent(), DjangoTemplateFormatterUtil.getFirstChildAlignment(this));
        return result;
    }

    @Override
    protected Indent getChildDefaultIndent() {
        Indent defaultChildIndent = super.getChildDefaultIndent();
        // A null default from XmlBlock becomes an explicit no-indent.
        return (defaultChildIndent != null) ? defaultChildIndent : Indent.getNoneIndent();
    }

    @Nullable
    @Override
    public Language getLanguage() {
      return DjangoTemplateFormatterUtil.getTemplateDataLanguage(psi);
    }
}
