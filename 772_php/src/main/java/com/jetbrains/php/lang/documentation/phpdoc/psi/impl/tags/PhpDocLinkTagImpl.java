/*
 * Reads the URL and the description after it from a PHPDoc link tag's value, and exposes file path
 * references for URL children. getTagValue relies on getURL to know how much leading text to drop.
 * getDocUrlReferences is static and package-visible and accepts any PhpDocTag.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocStubElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocSupportService;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocLinkTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code @link} tag: a URL optionally followed by a description.
 * The tag value is the text after the URL.
 */
public class PhpDocLinkTagImpl extends PhpDocTagImpl implements PhpDocLinkTag {

  public PhpDocLinkTagImpl(final ASTNode node) {
    super(node);
  }

  public PhpDocLinkTagImpl(PhpDocTagStub stub) {
    super(stub, PhpDocStubElementTypes.phpDocTag);
  }

  @Nullable
  @NlsSafe
  @Override
  public String getURL() {
    PsiElement value = getFirstPsiChild();
    if (PhpPsiUtil.isOfType(value, PhpDocElementTypes.phpDocTagValue)) {
      // The URL is the first DOC_URL token inside the tag value; when there is no value element or
      // no such token, the result is null.
      PsiElement url = PhpPsiUtil.getChildOfType(value, PhpDocTokenTypes.DOC_URL);
      return url != null ? url.getText() : null;
    }
    return null;
  }

  @NotNull
  @Override
  @NlsSafe
  public String getTagValue() {
    PsiElement value = getFirstPsiChild();
    if (PhpPsiUtil.isOfType(value, PhpDocElementTypes.phpDocTagValue)) {
      String url = getURL();
      // Drops as many leading characters as the URL has and trims the rest; for a value whose
      // 12-character URL is followed by ' docs', the result is 'docs'. With no URL the whole value
      // text is returned.
      String tagValue = url != null ? value.getText().substring(url.length()).trim() : value.getText();

      return tagValue;
    }
    return "";
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    return getDocUrlReferences(this);
  }

  static PsiReference @NotNull [] getDocUrlReferences(@NotNull PhpDocTag tag) {
    PhpDocSupportService service = PhpDocSupportService.getInstance();
    // Selects direct children whose first child is a DOC_URL token, then flattens the file path
    // references the service builds for each of them into one array.
    List<PsiElement> docUrls = PhpPsiUtil.getChildren(tag, c -> PhpPsiUtil.isOfType(c.getFirstChild(), PhpDocTokenTypes.DOC_URL));
    PsiReference[] references = docUrls.stream().flatMap(url -> Arrays.stream(service.getFilePathReferences(tag, (PhpPsiElement) url)))
      .toArray(PsiReference[]::new);

    return references;
  }
}
