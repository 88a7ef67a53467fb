/*
 * Holds the state a completion passes to PhpVariantsUtil: the reference's access modifier, which
 * drives static filtering and '$' prefixing, the class used for private and protected visibility
 * checks, and the target object's class whose members are shown bold. Both classes are set after
 * construction and are null until then.
 */
package com.jetbrains.php.completion;

import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpModifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageContext {
    private PhpModifier modifier;
    private PhpClass myClassForAccessFilter;
    private PhpClass myCallingObjectClass;

    public UsageContext(@NotNull PhpModifier referenceType) {
        modifier = null;
        this.modifier = referenceType;
    }

    @NotNull
    public PhpModifier getModifier() {
        PhpModifier modifier = this.modifier;
        return modifier;
    }

    @Nullable
    public PhpClass getClassForAccessFilter() {
        return myClassForAccessFilter;
    }

    public void setClassForAccessFilter(PhpClass classForAccessFilter) {
        myClassForAccessFilter = classForAccessFilter;
    }

    @NotNull
    public PhpClass getTargetObjectClass() {
        PhpClass myCallingObjectClass = this.myCallingObjectClass;
        return myCallingObjectClass;
    }

    public void setTargetObjectClass(PhpClass callingObjectClass) {
        myCallingObjectClass = callingObjectClass;
    }
}
