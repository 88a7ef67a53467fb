/*
 * Defines a line breakpoint type that sits on a PHP function or method declaration and records
 * which function it targets. canPutAt and the variant's computeProperties locate the element on
 * the line through findPhpPsiElementByCondition, using the same pair of predicates. The accept
 * predicate takes declarations that isFunctionDeclaration approves and rejects methods of
 * anonymous classes, traits and interfaces. computeVariants offers a single variant per position.
 * That variant later computes its properties under a read lock, splitting the target into a class
 * FQN and a method name. A breakpoint's short text is the display name of those properties.
 */
package com.jetbrains.php.debug.common;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.PhpDebuggerEditorsProvider;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public final class PhpLineMethodBreakpointType
  extends PhpLineBreakpointTypeBase<PhpMethodBreakpointProperties> {
  /**
   * Shared instance built by the private constructor; getInstance does not return this field but
   * looks the type up through the breakpoint extension point.
   */
  @ApiStatus.Internal public static final PhpLineMethodBreakpointType INSTANCE = new PhpLineMethodBreakpointType();

  /**
   * The && order matters: isUnsupportedElement runs only after isFunctionDeclaration holds, so its
   * cast of the parent to Function is applied only to declaration elements.
   */
  private final Predicate<PsiElement> myAcceptPredicate = element -> isFunctionDeclaration(element) && !isUnsupportedElement(element);
  /**
   * Prohibits nothing, so only the accept predicate decides which element is found.
   */
  private final Predicate<PsiElement> myProhibitPredicate = element -> false;

  /**
   * Precondition: the element's parent must be a Function, which myAcceptPredicate ensures by
   * testing isFunctionDeclaration first.
   */
  private static boolean isUnsupportedElement(PsiElement element) {
    final Function function = (Function) element.getParent();
    return isMethodOfAnonymousClass(function) || isMethodInTrait(function) || isMethodInInterface(function);
  }

  @Override
  @ApiStatus.Internal
  public @Nullable PhpMethodBreakpointProperties createBreakpointProperties(@NotNull final VirtualFile file, final int line) {
    return super.createBreakpointProperties(file, line);
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Icon getEnabledIcon() {
    return AllIcons.Debugger.Db_method_breakpoint;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Icon getDisabledIcon() {
    return AllIcons.Debugger.Db_disabled_method_breakpoint;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Icon getSuspendNoneIcon() {
    return AllIcons.Debugger.Db_no_suspend_method_breakpoint;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Icon getMutedEnabledIcon() {
    return AllIcons.Debugger.Db_muted_method_breakpoint;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Icon getMutedDisabledIcon() {
    return AllIcons.Debugger.Db_muted_disabled_method_breakpoint;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Icon getInactiveDependentIcon() {
    return AllIcons.Debugger.Db_dep_method_breakpoint;
  }

  /**
   * Pending breakpoints reuse the enabled method icon.
   */
  @ApiStatus.Internal
  @Override
  public @Nullable Icon getPendingIcon() { return AllIcons.Debugger.Db_method_breakpoint; }

  @Override
  @ApiStatus.Internal
  public @Nullable PhpMethodBreakpointProperties createProperties() {
    // Both names start as null and stay so until the setters or loadState fill them.
    return new PhpMethodBreakpointProperties();
  }

  public static @NotNull PhpLineMethodBreakpointType getInstance() {
    return XBreakpointType.EXTENSION_POINT_NAME.findExtensionOrFail(PhpLineMethodBreakpointType.class);
  }

  /**
   * Registers under the id "php-line-method" with a localized title and a PHP editors provider.
   */
  private PhpLineMethodBreakpointType() {
    super("php-line-method", PhpBundle.message("debug.php.method.breakpoint.title"),
          new PhpDebuggerEditorsProvider());
  }

  @ApiStatus.Internal
  @Override
  public boolean canPutAt(@NotNull VirtualFile file, int line, @NotNull final Project project) {
    // True only when the line holds a function declaration that is not in an anonymous class,
    // trait or interface.
    final PsiElement targetPhpElement = findPhpPsiElementByCondition(file, line, project, myAcceptPredicate, myProhibitPredicate);
    return targetPhpElement != null;
  }

  /**
   * Non-static inner class, so it reads the outer type's predicates. Project, file and line are
   * captured now, and the target is resolved from them only when properties are created.
   */
  @ApiStatus.Internal
  public class PhpLineMethodBreakpointVariant extends XLineBreakpointType.XLineBreakpointVariant {
    Project myProject;
    VirtualFile myFile;
    int myLine;

    public PhpLineMethodBreakpointVariant(Project project, VirtualFile file, int line) {
      super(PhpLineMethodBreakpointType.this);
      myProject = project;
      myFile = file;
      myLine = line;
    }

    @Override
    public @NotNull String getText() {
      return PhpBundle.message("debugger.method");
    }

    @Override
    public @Nullable Icon getIcon() {
      return AllIcons.Debugger.Db_method_breakpoint;
    }

    @Override
    public @Nullable TextRange getHighlightRange() {
      return null;
    }

    @Override
    public @Nullable PhpMethodBreakpointProperties createProperties() {
      // The PSI lookup needs read access, so computeProperties, which is marked as requiring the
      // read lock, runs inside a blocking read action.
      return ReadAction.computeBlocking(() -> computeProperties());
    }

    @RequiresReadLock
    private @NotNull PhpMethodBreakpointProperties computeProperties() {
      ThreadingAssertions.softAssertReadAccess();
      // Repeats the search canPutAt made. The assert assumes the line still holds a supported
      // declaration when the variant is chosen.
      final PsiElement functionDeclarationElement = findPhpPsiElementByCondition(myFile, myLine, myProject, myAcceptPredicate, myProhibitPredicate);
      assert functionDeclarationElement != null;
      final Function functionElement = (Function) functionDeclarationElement.getParent();
      // A class member with a containing class yields (class FQN, short name). A plain function,
      // or a member whose containing class is null, yields an empty class name and the function's
      // own FQN.
      if (functionElement instanceof PhpClassMember) {
        final PhpClass containingClass = ((PhpClassMember) functionElement).getContainingClass();
        if (containingClass != null) {
          return new PhpMethodBreakpointProperties(containingClass.getFQN(), functionElement.getName());
        }
      }
      return new PhpMethodBreakpointProperties("", functionElement.getFQN());
    }
  }

  @ApiStatus.Internal
  @Override
  public String getShortText(final XLineBreakpoint<PhpMethodBreakpointProperties> breakpoint) {
    final PhpMethodBreakpointProperties properties = breakpoint.getProperties();
    // The short text is the unnormalized display name, not the trimmed FQN.
    return properties.getDisplayName();
  }

  @ApiStatus.Internal
  @Override
  public @NotNull List<? extends XLineBreakpointType.XLineBreakpointVariant> computeVariants(@NotNull Project project,
                                                                                             @NotNull XSourcePosition position) {
    // Always one variant, whatever the position holds; whether a breakpoint fits is decided by
    // canPutAt.
    List<PhpLineMethodBreakpointVariant> variants = new ArrayList<>();
    variants.add(new PhpLineMethodBreakpointVariant(project, position.getFile(), position.getLine()));
    return variants;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull Promise<List<? extends XLineBreakpointType.XLineBreakpointVariant>> computeVariantsAsync(@NotNull Project project,
                                                                                                          @NotNull XSourcePosition position) {
    // Computes synchronously on the calling thread and wraps the list in an already resolved
    // promise.
    return Promises.resolvedPromise(computeVariants(project, position));
  }
}
