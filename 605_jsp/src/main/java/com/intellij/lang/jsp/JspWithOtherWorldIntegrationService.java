/*
 * Supplies the shared Language constants for JSP handling and chooses the JavaInJspProvider: the
 * first registered extension, or a built-in fallback. The fallback reports plain text as the Java
 * language, lexes nothing, highlights nothing, detects no charset, finds no references and fills
 * no prefixes or namespaces. A static block registers a JspxQuoteHandler for the JSP and JSPX file
 * types when the class is initialized.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.codeInsight.editorActions.JspxQuoteHandler;
import com.intellij.codeInsight.editorActions.TypedHandler;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.EmptyLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.BaseJspFileImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.xml.XmlNSDescriptor;

import java.nio.charset.Charset;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspWithOtherWorldIntegrationService {
  /**
   * Each constant is looked up once, during class initialization.
   */
  public static final Language XML = Language.findInstance(XMLLanguage.class);
  public static final Language JSP = Language.findInstance(NewJspLanguage.class);
  public static final Language JSPX = Language.findInstance(JSPXLanguage.class);
  public static final Language HTML = Language.findInstance(HTMLLanguage.class);
  public static final Language XHTML = Language.findInstance(XHTMLLanguage.class);
  /**
   * Returned by getInstance whenever no extension is registered.
   */
  private static final JavaInJspProvider ourDefaultProvider = new DummyJavaInJspProvider();
  private static final ExtensionPointName<JavaInJspProvider> EP_NAME = ExtensionPointName.create("com.intellij.jsp.javaInJspProvider");
  /**
   * Must stay below ourDefaultProvider and EP_NAME: static fields initialize in text order, and
   * getInstance reads both. The value is fixed at class initialization, so a provider registered
   * later does not change it; with the fallback it is plain text.
   */
  public static final Language JAVA = getInstance().getJavaLanguage();

  public static JavaInJspProvider getInstance() {
    // The extension list is read on every call; when several providers are registered, only the
    // first is used.
    final JavaInJspProvider[] extensions = EP_NAME.getExtensions();
    return extensions.length > 0? extensions[0] : ourDefaultProvider;
  }

  private static class DummyJavaInJspProvider implements JavaInJspProvider {

    /**
     * Plain text is reported as the Java language, so the Java view of a JSP file becomes a
     * plain-text file.
     */
    private final PlainTextLanguage myJavaLanguage = PlainTextLanguage.INSTANCE;
    /**
     * One shared zero-length array is returned for every token type.
     */
    private static final TextAttributesKey[] ourEmptyAttributesKey = new TextAttributesKey[0];

    public String detectCharsetAsPerJspSpec(@NotNull final VirtualFile jspFile, @NotNull final byte[] contentInByteArray, @NotNull final Language fileLanguage) {
      return null;
    }

    public Charset detectCharsetAsPerJspSpec(@Nullable final Project project, @Nullable final VirtualFile jspFile, @NotNull final String contentInByteArray, @NotNull final Language fileLanguage) {
      return null;
    }

    /**
     * No token type counts as a structural Java brace.
     */
    public boolean isJavaStructuralBrace(final IElementType type) {
      return false;
    }

    @NotNull
    public JavaInJspHighlighter createJavaHighlighter(@Nullable final Project project, @Nullable final VirtualFile virtualFile) {
      // A highlighter whose lexer is the EmptyLexer from createJavaLexer and which gives no
      // attributes to any token.
      return new MySyntaxHighlighterBase();
    }

    @NotNull
    public Lexer createJavaLexer() {
      return new EmptyLexer();
    }

    @NotNull
    public PsiFile createJspFile(final JspxFileViewProvider viewProvider) {
      return new BaseJspFileImpl(viewProvider);
    }

    public PsiReference createELReference(final ELExpression elVariable) {
      return null;
    }

    /**
     * Leaves both the result map and the cache untouched.
     */
    public void fillInNamespaces(final JspXmlRootTagImpl rootTag, final BidirectionalMap<String, String> result, final Map<String, CachedValue<XmlNSDescriptor>> cache) {
      
    }

    public PsiReference[] getReferencesFromJspComment(final JspCommentImpl jspComment) {
      return PsiReference.EMPTY_ARRAY;
    }

    public IBaseJspManager getJspManagerInstance(final Project project) {
      // Delegates to BaseJspManager for the given project.
      return BaseJspManager.getInstance(project);
    }

    @NotNull
    public Language getJavaLanguage() {
      return myJavaLanguage;
    }

    /**
     * With both prefix hooks empty, the view provider's holder keeps only "jsp", and HTML becomes
     * the template language.
     */
    public void fillKnownPrefixes(final JspFileViewProviderImpl original, final JspFileViewProviderImpl.PrefixesWithLanguage prefixes,final boolean inStub) {
    }

    public void fillLocalPrefixes(final JspFileViewProviderImpl myViewProvider, final JspFileViewProviderImpl.PrefixesWithLanguage prefixesWithLanguage, final boolean tryFindFileByName) {
    }

    @NotNull
    public JavaInJspQuoteHandler createJavaInJspQuoteHandler() {
      // Reports no token type as a string or literal and no offset as an opening or closing quote,
      // so quote typing in Java regions gets no special handling; "+" is still given as the
      // concatenation operator.
      return new JavaInJspQuoteHandler() {
        public boolean isAppropriateElementTypeForLiteral(@NotNull final IElementType tokenType) {
          return false;
        }

        public boolean needParenthesesAroundConcatenation(final PsiElement element) {
          return false;
        }

        public TokenSet getConcatenatableStringTokenTypes() {
          return TokenSet.EMPTY;
        }

        public String getStringConcatenationOperatorRepresentation() {
          return "+";
        }

        public TokenSet getStringTokenTypes() {
          return TokenSet.EMPTY;
        }

        public boolean isClosingQuote(final HighlighterIterator iterator, final int offset) {
          return false;
        }

        public boolean isOpeningQuote(final HighlighterIterator iterator, final int offset) {
          return false;
        }

        public boolean hasNonClosedLiteral(final Editor editor, final HighlighterIterator iterator, final int offset) {
          return false;
        }

        public boolean isInsideLiteral(final HighlighterIterator iterator) {
          return false;
        }

        public boolean isMine(@NotNull final IElementType tokenType) {
          return false;
        }
      };
    }

    @NotNull
    public PsiFile createJavaFile(@NotNull final JspxFileViewProvider provider) {
      // A plain-text PSI file attached to the given view provider; its file type comes from the
      // plain-text language.
      return new PsiFileBase(provider, myJavaLanguage) {
        @NotNull
        public FileType getFileType() {
          return myJavaLanguage.getAssociatedFileType();
        }

        // Visitors see it only as a generic file through visitFile.
        public void accept(@NotNull final PsiElementVisitor visitor) {
          visitor.visitFile(this);
        }
      };
    }


    /**
     * An inner class, so it can call createJavaLexer on the enclosing provider.
     */
    private class MySyntaxHighlighterBase extends SyntaxHighlighterBase implements JavaInJspHighlighter {
      @NotNull
      public Lexer getHighlightingLexer() {
        return createJavaLexer();
      }

      @NotNull
      public TextAttributesKey[] getTokenHighlights(final IElementType tokenType) {
        return ourEmptyAttributesKey;
      }

      public boolean isMine(final IElementType tokenType) {
        return false;
      }
    }
  }

  static {
    // Runs once, after the static fields above are initialized; each file type gets its own
    // handler instance.
    TypedHandler.registerQuoteHandler(StdFileTypes.JSP,new JspxQuoteHandler());
    TypedHandler.registerQuoteHandler(StdFileTypes.JSPX,new JspxQuoteHandler());
  }
}
