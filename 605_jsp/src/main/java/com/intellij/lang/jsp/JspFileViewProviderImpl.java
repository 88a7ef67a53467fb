/*
 * Gives a JSP file three language views: JSP, a template data language and the Java language from
 * the active provider. The taglib prefixes and the template language are computed together through
 * the integration service and cached until the Java structure modification count changes. In dumb
 * mode only local prefixes are collected. Around content synchronization, the template language in
 * use beforehand is recorded and the language set is cleared, so a change of template language can
 * drop the old view's file.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspFileViewProviderImpl extends JspxFileViewProviderImpl implements JspFileViewProvider {
  /**
   * Added to every prefix holder before the provider fills in more, so the known-prefix set is
   * never empty.
   */
  @NonNls private static final String JSP_NS_PREFIX = "jsp";
  /**
   * Built on first call to getLanguages; null means it must be rebuilt, and clearCaches resets it.
   */
  private Set<Language> myViews = null;

  /**
   * Set in beforeContentsSynchronized and read and reset to null in contentsSynchronized, so it is
   * non-null only between those two calls.
   */
  private Language myTemplateDataLanguageBeforeUpdate;

  /**
   * Mutable result filled by the provider; the outer class reads its fields directly.
   */
  public static class PrefixesWithLanguage {
    private final Set<String> myKnownPrefixes = new HashSet<String>();
    /**
     * Stays null unless the provider sets it; the cached computation replaces null or Language.ANY
     * with HTML, so readers of the cache never see either.
     */
    private Language myTemplateLanguage = null;

    public void setTemplateLanguage(Language templateLanguage) {
      myTemplateLanguage = templateLanguage;
    }

    public void addKnownPrefixes(Collection<String> prefixes) {
      myKnownPrefixes.addAll(prefixes);
    }
  }

  /**
   * The lazy value creates the CachedValue only once per provider; the cached value then
   * recomputes its contents after the Java structure modification count changes.
   */
  private final NotNullLazyValue<CachedValue<PrefixesWithLanguage>> myPrefixes =
    new NotNullLazyValue<CachedValue<PrefixesWithLanguage>>() {
      @Override
      @NotNull
      protected CachedValue<PrefixesWithLanguage> compute() {
        return getManager().getCachedValuesManager().createCachedValue(
          new CachedValueProvider<PrefixesWithLanguage>() {
            @Override
            public Result<PrefixesWithLanguage> compute() {
              PrefixesWithLanguage prefixesWithLanguage = new PrefixesWithLanguage();
              prefixesWithLanguage.myKnownPrefixes.add(JSP_NS_PREFIX);
              // Indexes are not available in dumb mode, so only local prefixes are gathered
              // (trying to find files by name); otherwise the full known-prefix search runs with
              // inStub false.
              if (DumbService.getInstance(getManager().getProject()).isDumb()) {
                JspWithOtherWorldIntegrationService.getInstance().fillLocalPrefixes(
                  JspFileViewProviderImpl.this, prefixesWithLanguage, true
                );
              } else {
                JspWithOtherWorldIntegrationService.getInstance().fillKnownPrefixes(
                  JspFileViewProviderImpl.this, prefixesWithLanguage, false
                );
              }
              // Example: with the fallback provider nothing is filled, so the holder ends up with
              // prefixes {"jsp"} and template language HTML.
              if (prefixesWithLanguage.myTemplateLanguage == null ||
                  prefixesWithLanguage.myTemplateLanguage == Language.ANY) {
                prefixesWithLanguage.setTemplateLanguage(JspWithOtherWorldIntegrationService.HTML);
              }
              return Result.createSingleDependency(
                prefixesWithLanguage, PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT);
            }
          }, false);
      }
    };

  public JspFileViewProviderImpl(PsiManager manager, VirtualFile file, boolean physical) {
    super(manager, file, physical);
  }

  @Override
  @NotNull
  public Language getTemplateDataLanguage() {
    // Never null, because the cached computation substitutes HTML for a missing template language.
    final Language templateLanguage = getKeyPrefixes().myTemplateLanguage;
    return templateLanguage;
  }

  protected PrefixesWithLanguage getKeyPrefixes() {
    return myPrefixes.getValue().getValue();
  }

  /**
   * Fills the caller's holder rather than the cached one, with tryFindFileByName false.
   */
  public void getLocalPrefixes(PrefixesWithLanguage prefixesWithLanguage) {
    JspWithOtherWorldIntegrationService.getInstance().fillLocalPrefixes(this, prefixesWithLanguage, false);
  }

  @Override
  @NotNull
  public Language getBaseLanguage() {
    return JspWithOtherWorldIntegrationService.JSP;
  }

  @Override
  protected JspFileViewProviderImpl cloneInner(VirtualFile copy) {
    // The copy reuses the original's prefixes and template language instead of computing its own
    // for the copied file.
    return new JspFileViewProviderImpl(getManager(), copy, false) {
      @Override
      protected PrefixesWithLanguage getKeyPrefixes() {
        return JspFileViewProviderImpl.this.getKeyPrefixes();
      }
    };
  }

  @Override
  public Set<String> getKnownTaglibPrefixes() {
    return getKeyPrefixes().myKnownPrefixes;
  }

  @Override
  @NotNull
  public Set<Language> getLanguages() {
    // Insertion order JSP, template language, Java is kept by LinkedHashSet; if the template
    // language equals one of the others, the set has fewer than three entries. Example with the
    // fallback provider: JSP, HTML, plain text.
    if (myViews != null) return myViews;

    final Set<Language> set = new LinkedHashSet<Language>(3);
    set.add(JspWithOtherWorldIntegrationService.JSP);
    set.add(getTemplateDataLanguage());
    set.add(JspWithOtherWorldIntegrationService.JAVA);
    myViews = set;
    return set;
  }

  @Override
  public void beforeContentsSynchronized() {
    // Captured before super and clearCaches run, so the language recorded is the one in use before
    // the content changed.
    final PrefixesWithLanguage keyPrefixes = getKeyPrefixes();
    myTemplateDataLanguageBeforeUpdate =
      keyPrefixes != null ? keyPrefixes.myTemplateLanguage : null;
    super.beforeContentsSynchronized();
    clearCaches();
  }

  @Override
  public void contentsSynchronized() {
    super.contentsSynchronized();
    // Compared by reference; if the template language changed, the PSI file for the old language
    // is removed from this provider.
    if (myTemplateDataLanguageBeforeUpdate != null &&
        myTemplateDataLanguageBeforeUpdate != getTemplateDataLanguage()) {
      removeFile(myTemplateDataLanguageBeforeUpdate);
    }
    myTemplateDataLanguageBeforeUpdate = null;
  }

  public void clearCaches() {
    myViews = null;
  }

  @Override
  protected PsiFile createFile(final Language lang) {
    final PsiFile psiFile = super.createFile(lang);
    // If the base class makes no file for the template language, a JspXmlFile is used for that
    // view.
    if (psiFile == null && lang == getTemplateDataLanguage()) {
      return new JspXmlFile(this);
    }
    return psiFile;
  }
}
