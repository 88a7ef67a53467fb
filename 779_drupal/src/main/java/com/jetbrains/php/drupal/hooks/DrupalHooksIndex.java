/*
 * File-based index that records, for each PHP file, the hook names it invokes through the hook
 * invocation functions of the configured Drupal version. Values are empty, so only the set of keys
 * matters. The line marker provider queries it for the files that mention a hook, and completion
 * reads all of its keys. Indexing yields nothing while Drupal support is off or its version is
 * invalid, so reindexIfNeeded requests a rebuild when support becomes enabled or the version
 * changes.
 */
package com.jetbrains.php.drupal.hooks;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.jetbrains.php.drupal.DrupalVersion;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpConstantNameIndex;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DrupalHooksIndex extends FileBasedIndexExtension<String, Void> {
  @NonNls
  public static final ID<String, Void> KEY = ID.create("drupal.hook.name");

  private final KeyDescriptor<String> myKeyDescriptor = new EnumeratorStringDescriptor();

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return KEY;
  }

  @NotNull
  @Override
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return new DataIndexer<String, Void, FileContent>() {
      @Override
      @NotNull
      public Map<String, Void> map(FileContent inputData) {
        final DrupalDataService dataService = DrupalDataService.getInstance(inputData.getProject());
        // A file indexed in this state contributes no keys, which is why enabling support requires
        // a rebuild.
        if (!dataService.isEnabled() || !dataService.isVersionValid()) {
          return Collections.emptyMap();
        }
        final Map<String, Void> map = new THashMap<String, Void>();
        final DrupalVersion version = dataService.getVersion();
        inputData.getPsiFile().accept(new PsiRecursiveElementWalkingVisitor() {
          @Override
          public void visitElement(PsiElement element) {
            if (element instanceof FunctionReference) {
              visitFunctionReference((FunctionReference)element);
            }
            // Calling super after the check keeps walking into children, so calls nested in
            // arguments are indexed too.
            super.visitElement(element);
          }

          public void visitFunctionReference(FunctionReference functionReference) {
            String name = functionReference.getName();
            DrupalHookInvocationMethod method = null;
            // No mayBeInvokedBy filter is applied here because no hook name is known yet; the
            // first function with a matching name is used.
            for (DrupalHookInvocationMethod invocationMethod : version.getHookInvocationMethods()) {
              if (invocationMethod.getMethodName().equals(name)) {
                method = invocationMethod;
                break;
              }
            }
            if (method == null) {
              return;
            }
            // For example, module_invoke('node', 'insert') stores "insert" and
            // drupal_alter('form', ...) stores "form_alter"; hook arguments that are not literals,
            // or that are interpolated, are skipped.
            final String hookName = method.getHookNameFromInvocation(functionReference);
            if (hookName != null) {
              map.put(hookName, null);
            }
          }
        });
        return map;
      }
    };
  }

  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return myKeyDescriptor;
  }

  @Override
  public DataExternalizer<Void> getValueExternalizer() {
    return ScalarIndexExtension.VOID_DATA_EXTERNALIZER;
  }

  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @Override
  public int getVersion() {
    // Changing this number makes the platform rebuild the index after the indexing logic changes.
    return 1;
  }

  /**
   * Rebuilds only when the new state is enabled and either the old state was disabled or the
   * version changed. Turning support on from off rebuilds; keeping the same version, or turning
   * support off, does not.
   */
  public static void reindexIfNeeded(DrupalDataService.State newState, DrupalDataService.State oldState) {
    boolean needsReindex = newState.isEnabled();
    needsReindex &= !oldState.isEnabled() || newState.getVersion() != oldState.getVersion();

    if (needsReindex) {
      FileBasedIndex.getInstance().requestRebuild(DrupalHooksIndex.KEY);
    }
  }
}
