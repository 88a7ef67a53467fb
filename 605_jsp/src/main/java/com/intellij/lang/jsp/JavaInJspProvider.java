/*
 * Defines the hooks through which Java-specific support is added to JSP handling: highlighting,
 * lexing, charset detection, quote handling, creation of the Java and JSP PSI files, EL
 * references, XML namespaces, taglib prefix collection and the JSP manager.
 * JspWithOtherWorldIntegrationService returns the first registered implementation, or a fallback
 * that does nothing. JspFileViewProviderImpl calls fillKnownPrefixes when indexing is finished and
 * fillLocalPrefixes during dumb mode.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.xml.XmlNSDescriptor;

import java.nio.charset.Charset;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaInJspProvider {
    @NotNull
    JavaInJspHighlighter createJavaHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile);

    @NotNull
    Lexer createJavaLexer();

    /**
     * One overload works from raw bytes and returns a charset name, the other works from decoded
     * text and returns a Charset; both return null when no charset is found, which is what the
     * fallback always does.
     */
    @Nullable
    String detectCharsetAsPerJspSpec(@NotNull VirtualFile jspFile,@NotNull byte[] contentInByteArray,@NotNull Language fileLanguage);

    @Nullable
    Charset detectCharsetAsPerJspSpec(@Nullable Project project, @Nullable VirtualFile jsp,@NotNull String contentDeclaredInXmlFile,@NotNull Language fileLanguage);

    boolean isJavaStructuralBrace(IElementType type);

    @NotNull
    JavaInJspQuoteHandler createJavaInJspQuoteHandler();

    @NotNull
    Language getJavaLanguage();

    /**
     * Adds prefixes and a template language to the given holder; the view provider passes inStub
     * as false.
     */
    void fillKnownPrefixes(JspFileViewProviderImpl original, JspFileViewProviderImpl.PrefixesWithLanguage prefixes,boolean inStub);

    /**
     * Called with tryFindFileByName true from the cached prefix computation in dumb mode, and with
     * false from getLocalPrefixes.
     */
    void fillLocalPrefixes(JspFileViewProviderImpl myViewProvider, JspFileViewProviderImpl.PrefixesWithLanguage prefixesWithLanguage, boolean tryFindFileByName);

    @NotNull
    PsiFile createJavaFile(@NotNull JspxFileViewProvider provider);

    @NotNull
    PsiFile createJspFile(JspxFileViewProvider viewProvider);

    @Nullable
    PsiReference createELReference(ELExpression elVariable);

    void fillInNamespaces(JspXmlRootTagImpl rootTag, BidirectionalMap<String, String> result, Map<String, CachedValue<XmlNSDescriptor>> cache);

    /**
     * The fallback returns an empty array rather than null.
     */
    PsiReference[] getReferencesFromJspComment(JspCommentImpl jspComment);

    IBaseJspManager getJspManagerInstance(Project project);
}
