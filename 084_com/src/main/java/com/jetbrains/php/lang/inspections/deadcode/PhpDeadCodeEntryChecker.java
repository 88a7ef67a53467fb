/*
 * Marks PHP files and namespace elements as dead-code entry points, so everything reachable from
 * them counts as used. The user can switch the check on or off, and that choice is saved to XML
 * and restored from it.
 */
package com.jetbrains.php.lang.inspections.deadcode;

import com.intellij.codeInspection.reference.EntryPoint;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.stubs.PhpFileElementType;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public final class PhpDeadCodeEntryChecker extends EntryPoint {
  /**
   * Public so that XmlSerializer reads and writes it. Because the default is true and default
   * values are skipped when writing, it is only stored when it is false.
   */
  public boolean PHP_STANDARD_ENTRY_POINTS_CHECK = true;

  @Override
  public @NotNull String getDisplayName() {
    return PhpBundle.message("php.dead.code.entries");
  }

  /**
   * The reference-graph element is ignored, so the decision rests on the PSI element alone.
   */
  public boolean isEntryPoint(@NotNull RefElement refElement, @NotNull PsiElement psiElement) {
    return isEntryPoint(psiElement);
  }

  @Override
  public boolean isEntryPoint(@NotNull PsiElement psiElement) {
    // The element must have one of the two element types and must still be valid.
    return PhpPsiUtil.isOfType(psiElement, new IElementType[]{PhpFileElementType.FILE, PhpStubElementTypes.NAMESPACE}) && psiElement.isValid();
  }

  @Override
  public boolean isSelected() {
    return PHP_STANDARD_ENTRY_POINTS_CHECK;
  }

  public void setSelected(boolean selected) {
    PHP_STANDARD_ENTRY_POINTS_CHECK = selected;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    // Sets fields from the saved element; a field missing from the saved data keeps its default.
    XmlSerializer.deserializeInto(this, element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    XmlSerializer.serializeInto(this, element, new SkipDefaultValuesSerializationFilters());
  }
}
