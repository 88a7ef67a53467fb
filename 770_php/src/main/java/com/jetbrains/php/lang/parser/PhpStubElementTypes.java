/*
 * Declares the shared stub element types for PHP: one constant for each stub-backed PSI kind, plus
 * the element type for a whole PHP file. Each constant's generic parameters pair a stub class with
 * the PSI interface it stands for, for example PhpClassStub with PhpClass for CLASS. Because they
 * are interface fields, every constant is implicitly public static final and is created once, when
 * the interface is first initialized. Code elsewhere can therefore rely on each constant being a
 * single shared instance.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IStubFileElementType;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Include;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.stubs.PhpClassElementType;
import com.jetbrains.php.lang.psi.stubs.PhpClassStub;
import com.jetbrains.php.lang.psi.stubs.PhpConstantElementType;
import com.jetbrains.php.lang.psi.stubs.PhpConstantStub;
import com.jetbrains.php.lang.psi.stubs.PhpFieldElementType;
import com.jetbrains.php.lang.psi.stubs.PhpFieldStub;
import com.jetbrains.php.lang.psi.stubs.PhpFileElementType;
import com.jetbrains.php.lang.psi.stubs.PhpFunctionElementType;
import com.jetbrains.php.lang.psi.stubs.PhpFunctionStub;
import com.jetbrains.php.lang.psi.stubs.PhpIncludeElementType;
import com.jetbrains.php.lang.psi.stubs.PhpIncludeStub;
import com.jetbrains.php.lang.psi.stubs.PhpMethodElementType;
import com.jetbrains.php.lang.psi.stubs.PhpMethodStub;
import com.jetbrains.php.lang.psi.stubs.PhpNamespaceElementType;
import com.jetbrains.php.lang.psi.stubs.PhpNamespaceStub;
import com.jetbrains.php.lang.psi.stubs.PhpParameterElementType;
import com.jetbrains.php.lang.psi.stubs.PhpParameterStub;
import com.jetbrains.php.lang.psi.stubs.PhpStubElementType;
import com.jetbrains.php.lang.psi.stubs.PhpUseElementType;
import com.jetbrains.php.lang.psi.stubs.PhpUseStub;
import com.jetbrains.php.lang.psi.stubs.PhpVariableElementType;
import com.jetbrains.php.lang.psi.stubs.PhpVariableStub;

/**
 * Any class that implements this interface can use these constants without qualifying them.
 */
public interface PhpStubElementTypes {

    PhpStubElementType<PhpFunctionStub, Function> FUNCTION = new PhpFunctionElementType("Function");
    PhpStubElementType<PhpParameterStub, Parameter> PARAMETER = new PhpParameterElementType("Parameter");
    PhpStubElementType<PhpClassStub, PhpClass> CLASS = new PhpClassElementType("Class");
    PhpStubElementType<PhpMethodStub, Method> CLASS_METHOD = new PhpMethodElementType("Class method");
    PhpStubElementType<PhpFieldStub, Field> CLASS_FIELD = new PhpFieldElementType("Class field");
    PhpStubElementType<PhpIncludeStub, Include> INCLUDE_EXPRESSION = new PhpIncludeElementType("Include expression");
    /**
     * The PSI type here is Constant, even though the constant's name and string argument say
     * "define".
     */
    PhpStubElementType<PhpConstantStub, Constant> DEFINE = new PhpConstantElementType("define");
    PhpStubElementType<PhpVariableStub, Variable> VARIABLE = new PhpVariableElementType("Variable");
    PhpStubElementType<PhpUseStub, PhpUse> USE = new PhpUseElementType("Use");
    PhpStubElementType<PhpNamespaceStub, PhpNamespace> NAMESPACE = new PhpNamespaceElementType("Namespace");

    /**
     * Language.findInstance looks up the registered PhpLanguage instance during interface
     * initialization, so PhpLanguage must be registered before FILE is first used.
     */
    IStubFileElementType FILE = new PhpFileElementType((PhpLanguage)Language.findInstance(PhpLanguage.class));
}
