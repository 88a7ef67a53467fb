/*
 * Models one rule of a PHP trait use block, such as an alias or an insteadof entry, inside a
 * class. Each property reads the green stub when one is loaded and otherwise inspects child PSI
 * nodes. getMethod returns a fake Method built from the rule and cached until any PSI change. That
 * fake method takes its name and access from the rule and forwards every other property to the
 * real method found through PhpIndex. When the rule names no class, the lookup searches the traits
 * used by the enclosing class, in their declared order.
 */
package com.jetbrains.php.lang.psi.elements.impl

import com.intellij.lang.ASTNode
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.util.RecursionManager
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.impl.RenameableFakePsiElement
import com.intellij.psi.stubs.IStubElementType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.Processor
import com.jetbrains.php.PhpFrontBackBundle
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.codeInsight.PhpScope
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.parser.PhpStubElementTypes
import com.jetbrains.php.lang.psi.PhpElementRenameService
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.PhpTraitUseRuleSupportService
import com.jetbrains.php.lang.psi.elements.ClassReference
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.PhpAttribute
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpModifier
import com.jetbrains.php.lang.psi.elements.PhpPsiElement
import com.jetbrains.php.lang.psi.elements.PhpReturnType
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule
import com.jetbrains.php.lang.psi.elements.PhpUseList
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey
import com.jetbrains.php.lang.psi.stubs.PhpTraitUseRuleStub
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

class PhpTraitUseRuleImpl : PhpNamedElementImpl<PhpTraitUseRuleStub>, PhpTraitUseRule {

  override fun toString(): String = "TraitUseRule[${this.text}]"


  constructor(node: ASTNode) : super(node)

  @ApiStatus.Internal constructor(stub: PhpTraitUseRuleStub) : super(stub, PhpStubElementTypes.TRAIT_USE_RULE)

  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is PhpElementVisitor) visitor.visitPhpTraitUseRule(this) else visitor.visitElement(this)
  }

  override fun getIElementType(): IElementType {
    return super.getIElementType()
  }

  /**
   * With a name node present the rule's own name, the alias, is returned; otherwise the referenced
   * method's name, or "" when there is no reference.
   */
  override fun getName(): String = if (nameNode != null) super.getName() else originalReference?.name ?: ""

  /**
   * When the rename service is missing or returns null, nothing is renamed and this element is
   * returned.
   */
  override fun setName(name: String): PsiElement =
    PhpElementRenameService.getInstance()?.rename(this, name) ?: this

  override fun getType() = PhpType.EMPTY

  /**
   * A non-null alias exists only when the rule carries its own name node; super.getName() is not
   * consulted otherwise.
   */
  override fun getAlias(): String? = nameNode?.let { super.getName() }


  /**
   * The stub flag is used when available; otherwise the rule counts as insteadof only if an
   * insteadof keyword token is a direct child.
   */
  val isInsteadOf: Boolean
    get() = greenStub?.isConflictResolution ?: (node.findChildByType(PhpTokenTypes.kwINSTEADOF) != null)


  val original: Method?
    get() = originalReference?.resolve() as Method?

  override fun getMethod(): Method? {
    // cached until any PSI modification
    return CachedValuesManager.getManager(project).getCachedValue(this) {
      val methodsInternal = methodsInternal
      CachedValueProvider.Result.create(methodsInternal, PsiModificationTracker.MODIFICATION_COUNT)
    } as Method?
  }

  /**
   * Computes the value behind getMethod, returning null when there is no method reference or
   * nothing to search.
   */
  private val methodsInternal: Method?
    get() {
      val reference = originalReference ?: return null
      // The reference's signature is handed to the fake element, which later resolves it through
      // PhpIndex.getBySignature.
      if (reference.firstPsiChild is ClassReference) {
        // Method is identified directly via its class reference
        return TraitUseRuleRenameableFakePsiElement(reference.signature)
      }

      // Method is specified by name only
      val containingClass = PhpPsiUtil.getParentOfClass(this, PhpClass::class.java)!!
      val name = reference.name ?: return null

      // For a class using traits \A and \B this yields the CLASS signature of \A, then "|", then
      // that of \B; getOriginalMethod splits it back on '|'.
      val usedTraits = containingClass.traits.asSequence()
        .map { PhpTypeSignatureKey.CLASS.sign(it.fqn) }
        .joinToString(separator = "|")
      // A class using no traits gives no candidate, so getMethod yields null.
      if (usedTraits.isEmpty()) return null

      return NonAbsoluteTraitUseRuleRenameableFakePsiElement(usedTraits, name)
    }

  /**
   * Only insteadof rules produce entries: for A::foo insteadof B, C each direct ClassReference
   * child (B, C) gives its fqn followed by ".foo". Alias rules and rules without a method name
   * give an empty list.
   */
  val overriddenMethodFqns: Collection<String>
    get() = greenStub?.let { stub -> stub.overriddenMethodFQNs.toList() } ?: run {
      if (!this.isInsteadOf) return@run emptyList()

      val methodName = originalReference?.name ?: return@run emptyList()

      overrides
        .map { ref: ClassReference -> ref.fqn + '.' + methodName }
    }


  /**
   * Without a stub the access is parsed from the rule's AST node by MethodImpl.getAccess.
   */
  override fun getAccess(): PhpModifier.Access = greenStub?.access ?: MethodImpl.getAccess(node)


  /**
   * Lists the fqn of every trait in the enclosing use list, not only the one this rule names. It
   * requires a PhpUseList ancestor (the !! throws otherwise), skips declarations without a target
   * reference, and writes "\" for a reference whose fqn is null.
   */
  val traitNames: Array<String>
    get() = greenStub?.traitNames ?: let {
      val names = ArrayList<String>()
      val useList = PhpPsiUtil.getParentOfClass(this, PhpUseList::class.java)!!
      for (use in useList.declarations) {
        val targetReference = use.targetReference ?: continue
        names.add(targetReference.fqn ?: "\\")
      }
      names.toTypedArray<String>()
    }

  /**
   * Only a direct child counts, so a MethodReference nested deeper is not found.
   */
  val originalReference: MethodReference?
    get() = PsiTreeUtil.getChildOfType(this, MethodReference::class.java)


  val overrides: Collection<ClassReference>
    get() = PsiTreeUtil.getChildrenOfType(this, ClassReference::class.java)?.toList() ?: emptyList()

  /**
   * Ensures a leading backslash, e.g. "A::foo" becomes "\A::foo"; with no reference the result is
   * "\".
   */
  override fun getFQN(): String = originalReference?.text.orEmpty().let { if (StringUtil.startsWithChar(it, '\\')) it else "\\$it" }

  @Deprecated("Deprecated in StubBasedPsiElement")
  override fun getElementType(): IStubElementType<*, *> {
    // Callers must use getIElementType instead; this always throws.
    throw UnsupportedOperationException("Use getIElementType() instead")
  }

  /**
   * Gives a Method view of the rule whose parent is the rule, so renaming it goes through the
   * rule; most members forward to original and fall back to neutral defaults when it is null.
   */
  open inner class TraitUseRuleRenameableFakePsiElement(private val sig: String) : RenameableFakePsiElement(this@PhpTraitUseRuleImpl),
                                                                                  Method {
    override fun getTextOffset(): Int = this@PhpTraitUseRuleImpl.getTextOffset()

    /**
     * Keyed on the outer rule, so a nested lookup for the same rule yields null instead of
     * recursing; dumb mode also yields null because the index cannot be queried.
     */
    val original: Method?
      get() = RecursionManager.doPreventingRecursion(this@PhpTraitUseRuleImpl, false) {
        if (!DumbService.isDumb(project)) getOriginalMethod(sig) else null
      }

    protected open fun getOriginalMethod(sig: String): Method? {
      val index = PhpIndex.getInstanceOrNull(project) ?: return null
      // The first Method among the signature's index hits wins; other element kinds are skipped.
      return index.getBySignature(sig).firstNotNullOfOrNull { if (it is Method) it else null }
    }

    override fun getMethodType(allowAmbiguity: Boolean): Method.MethodType {
      return original?.getMethodType(allowAmbiguity) ?: Method.MethodType.UNDEFINED
    }

    override fun isStatic(): Boolean = original?.isStatic ?: false

    override fun isFinal(): Boolean = original?.isFinal ?: false

    override fun isAbstract(): Boolean = original?.isAbstract ?: false

    override fun isReturningByReference(): Boolean = original?.isReturningByReference ?: false

    /**
     * The rule's access, not the original's, so a visibility change in the rule shows through.
     */
    override fun getAccess(): PhpModifier.Access = this@PhpTraitUseRuleImpl.getAccess()

    override fun getParameters(): Array<Parameter> = original?.parameters ?: Parameter.EMPTY_ARRAY

    override fun getParameter(index: Int): Parameter? = original?.getParameter(index)

    override fun getParameter(name: String?): Parameter? = original?.getParameter(name)

    override fun hasRefParams(): Boolean = original?.hasRefParams() ?: false

    override fun isClosure(): Boolean = false

    /**
     * The interactive flag is not forwarded; the original is always queried with false.
     */
    override fun getLocalType(interactive: Boolean): PhpType = original?.getLocalType(false) ?: PhpType.EMPTY

    override fun getReturnType(): PhpReturnType? = original?.returnType

    override fun getTypeDeclaration(): PhpReturnType? = original?.typeDeclaration as PhpReturnType?

    override fun getAttributes(): Collection<PhpAttribute?> = emptyList()

    override fun getContainingClass(): PhpClass? = original?.containingClass

    /**
     * Combines the rule's access with the original's abstractness and state; with no original the
     * modifier is public, implemented, dynamic.
     */
    override fun getModifier(): PhpModifier = original?.modifier?.let {
      PhpModifier.instance(this.getAccess(), it.abstractness, it.state)
    } ?: PhpModifier.PUBLIC_IMPLEMENTED_DYNAMIC

    override fun getNameNode(): ASTNode? = original?.nameNode

    override fun getDocComment(): PhpDocComment? = original?.docComment

    override fun processDocs(processor: Processor<PhpDocComment?>) = original?.processDocs(processor).let { }

    override fun getFQN(): String = original?.fqn ?: "\\"

    override fun getNamespaceName(): String = original?.namespaceName ?: "\\"

    override fun isDeprecated(): Boolean = original?.isDeprecated ?: false

    override fun isInternal(): Boolean = original?.isInternal ?: false

    override fun getControlFlow(): PhpControlFlow = scope.controlFlow

    /**
     * Prefers the original's scope, then a fallback from the support service, and throws if
     * neither exists.
     */
    override fun getScope(): PhpScope {
      original?.scope?.let { return it }
      val methodScope = PhpTraitUseRuleSupportService.getInstance()?.createFallbackMethodScope()
      if (methodScope != null) return methodScope
      throw UnsupportedOperationException("Trait-use-rule method scope is not available.")
    }

    override fun toString(): String = "TraitUseRuleMethod ${name} ${getAccess()}"

    override fun getPredefinedVariables(): Set<CharSequence> = original?.predefinedVariables ?: emptySet()

    override fun getFirstPsiChild(): PhpPsiElement? = original?.firstPsiChild

    override fun getNextPsiSibling(): PhpPsiElement? = original?.nextPsiSibling

    override fun getPrevPsiSibling(): PhpPsiElement? = original?.prevPsiSibling

    override fun getType(): PhpType = original?.getType() ?: PhpType.EMPTY

    override fun getNameIdentifier(): PsiElement? = this@PhpTraitUseRuleImpl.nameIdentifier

    /**
     * Validity follows the original, so an unresolved rule yields an invalid fake method.
     */
    override fun isValid(): Boolean = original?.isValid ?: false

    /**
     * Same name as the rule: the alias if present, otherwise the referenced method's name.
     */
    override fun getName(): String = this@PhpTraitUseRuleImpl.getName()

    override fun getNameCS(): String = name

    override fun getTypeName(): String = PhpFrontBackBundle.message("trait.use.rule.type.name")

    override fun getIcon(): Icon? = original?.icon

    override fun getDocExceptions(): Collection<String?> = original?.docExceptions ?: emptySet()
  }

  /**
   * Used when the rule names only a method; the signature passed to the base class is the
   * '|'-joined list of the class's traits.
   */
  inner class NonAbsoluteTraitUseRuleRenameableFakePsiElement(
    containingClassSig: String,
    private val originalName: String,
  ) : TraitUseRuleRenameableFakePsiElement(containingClassSig) {
    override fun getOriginalMethod(sig: String): Method? {
      // One visited set is shared by all traits searched in this lookup, so findMethodByName sees
      // what earlier traits already covered.
      val visited = mutableSetOf<Any?>()
      // Each trait signature is looked up in turn and only trait classes are kept; the first trait
      // with a method of that name wins, so declaration order decides between traits.
      return PhpIndex.getInstanceOrNull(project)
        ?.let { index ->
          sig.splitToSequence('|')
            .flatMap { index.getBySignature(it) }
            .filterIsInstance<PhpClass>()
            .filter { it.isTrait }
            .firstNotNullOfOrNull {
              it.findMethodByName(originalName, visited)
            }
        }
    }
  }
}
