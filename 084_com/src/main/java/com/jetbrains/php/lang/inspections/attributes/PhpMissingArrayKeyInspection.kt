/*
 * Reports array literals passed as call arguments that lack keys their expected array shape
 * requires. The visitor accepts only an outermost array inside a parameter list that is not inside
 * an attribute. It fetches the shapes from the completion provider and hands them to
 * `validateKeys`. That method starts from every expected key and removes those the literal
 * provides. It recurses into nested literals with a growing key path. It then reports the
 * non-optional leftovers as a single problem, with quick fixes for each key.
 */
package com.jetbrains.php.lang.inspections.attributes

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.completion.PhpArrayShapeIndexCompletionProvider
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.ParameterList
import com.jetbrains.php.lang.psi.elements.PhpAttributesList
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpShapeEntriesIndex
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import org.jetbrains.annotations.ApiStatus
import java.util.LinkedList

/**
 * Inspects array definitions for missing keys based on array shape annotations.
 * It verifies if the array contains all the keys specified in the shape definition.
 * Supports checking nested arrays up to a maximum recursion depth.
 */
@ApiStatus.Internal
class PhpMissingArrayKeyInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {

        return object : PhpElementVisitor() {
            override fun visitPhpArrayCreationExpression(candidate: ArrayCreationExpression?) {
                asTopLevelParameterListElement(candidate)?.let { expression ->
                    val shapes = PhpArrayShapeIndexCompletionProvider.getArrayShapes(expression)!!
                    validateKeys(expression, shapes)
                }
                super.visitPhpArrayCreationExpression(candidate)
            }

            private fun validateKeys(
                expression: ArrayCreationExpression,
                shapes: Collection<PhpShapeEntriesIndex.PhpShapeEntry>,
                path: LinkedList<String> = LinkedList()
            ) {
                // The path grows by one key per nesting level, so validation stops once more than
                // 15 keys deep.
                if (path.size > this@PhpMissingArrayKeyInspection.maxRecursionDepth) return

                // Keyed by normalized key; the value pairs child shapes with the isOptional flag.
                val missing = collectShapes(shapes)
                expression.hashElements.forEach { element ->
                    val normalized = normalizeKey(element) ?: return@forEach
                    missing[normalized]?.let { childShapes ->
                        (element.value as? ArrayCreationExpression)?.let {
                            // `first` of the pair is the nested shape entries for this key.
                            val first = childShapes.first
                            // The path is copied so that sibling keys do not share one mutable
                            // list.
                            validateKeys(it, first, LinkedList(path).also { it.add(normalized) })
                        }
                    }
                    // Removing a key the shape does not expect has no effect.
                    missing.remove(normalized)
                }

                // `second` is isOptional, so only required keys stay.
                val nonOptionalMissingKeys = missing.filter { !it.value.second }.keys

                reportIssues(expression, nonOptionalMissingKeys, path)
            }

            private fun reportIssues(
                expression: ArrayCreationExpression,
                missingKeys: Set<String>,
                path: LinkedList<String>
            ) {
                if (missingKeys.isNotEmpty()) {
                    val quickFixes = mutableListOf<LocalQuickFix>()

                    missingKeys.forEach { key ->
                        val pathDescriptor = (path.asSequence() + sequenceOf(key)).joinToString(".")

                        // The descriptor joins path and key with dots: path [a, b] and key c give
                        // "a.b.c".
                        quickFixes.add(MissingArrayElementInsertionQuickFix(pathDescriptor))
                        // The make-optional fix is offered only when a writable element declares
                        // that shape entry.
                        if (MakeArrayShapeEntryOptionalQuickFix.resolveWritableShapeDeclaringElements(expression, pathDescriptor).count() > 0)
                        quickFixes.add(MakeArrayShapeEntryOptionalQuickFix(pathDescriptor))
                    }

                    val message = PhpBundle.message(
                        "inspection.php.incomplete.array.shape.implementation",
                        missingKeys.joinToString(", ")
                    )
                    // One problem covers the whole literal and lists every missing key.
                    holder.registerProblem(expression, message, *quickFixes.toTypedArray())
                }
            }
        }
    }

    private val maxRecursionDepth = 15

    /**
     * Keeps only explicitly declared, non-object entries whose key is not an integer, so "0" and
     * "12" are never required. The LinkedHashMap keeps declaration order for the message; for
     * duplicate keys the later entry wins.
     */
    private fun collectShapes(shapes: Collection<PhpShapeEntriesIndex.PhpShapeEntry>): MutableMap<String, Pair<Collection<PhpShapeEntriesIndex.PhpShapeEntry>, Boolean>> = shapes.asSequence()
        .filterNotNull()
        .filter { it.isExplicitlyDeclared && !it.isObjectShape && it.key.value.toIntOrNull() == null }
        .map { normalizeKey(it) to (it.children to it.isOptional) }
        .toMap(LinkedHashMap())

    /**
     * Returns null unless the array is inside a parameter list, not nested in another array and
     * not in an attribute list. Nested arrays are reached through recursion instead.
     */
    private fun asTopLevelParameterListElement(expression: ArrayCreationExpression?) = expression?.takeIf {
        PhpPsiUtil.getParentOfClass(expression, PhpAttributesList::class.java) == null &&
                PhpPsiUtil.getParentOfClass(expression, ArrayCreationExpression::class.java) == null &&
                PhpPsiUtil.getParentOfClass(expression, ParameterList::class.java) != null
    }
}
