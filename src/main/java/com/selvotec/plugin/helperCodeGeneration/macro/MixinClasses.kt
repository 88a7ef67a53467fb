/*
 * Holds mixin pairs, each a mixin class with the class it extends. The pairs can be queried,
 * merged, rendered as a PHP doc comment and parsed back from that comment.
 */
package com.selvotec.plugin.helperCodeGeneration.macro

class MixinClasses(
    private val mixinClasses: MutableList<Pair<String, String>> = mutableListOf()
) {
    /**
     * The list can hold duplicates, so `getMixedClasses` may return the same class more than once.
     */
    fun isMixin(mixinFqn: String): Boolean = mixinClasses.any { it.first == mixinFqn }
    fun getMixedClasses(mixinFqn: String): List<String> = mixinClasses.filter { it.first == mixinFqn }.map { it.second }
    val mixinsCommentCode: String get() {
        // Duplicates are removed only here. For example, (B,X),(A,Y),(A,Y) renders as " * A => Y"
        // then " * B => X", and an empty list renders as "".
        val finalClasses = mixinClasses.distinct().sortedBy { it.first }
        return when {
            finalClasses.isEmpty() -> ""
            else -> "\n/**\n * Mixins\n *\n${finalClasses.joinToString("\n") { (mixinClass, extendedClass) ->
                " * $mixinClass => $extendedClass"
            }}\n */\n"
        }
    }

    fun add(mixin: Pair<String, String>):Boolean {
        return mixinClasses.add(mixin)
    }

    fun add(other: MixinClasses):Boolean {
        return mixinClasses.addAll(other.mixinClasses)
    }

    companion object {
        fun create(mixinClasses: List<Pair<String, String>>): MixinClasses = MixinClasses(mixinClasses.toMutableList())
        fun fromPhpDocComment(phpDocCommentText: String): MixinClasses? {
            // Returns null if the text lacks "Mixins" or has no `=>` lines. A line such as " * A
            // => Y" parses to ("A","Y").
            if (!phpDocCommentText.contains("Mixins")) return null
            val classes = phpDocCommentText.lines().filter { it.contains(" => ") }
                .map { it.trim().removePrefix("* ").split(" => ") }
                .map { it[0].trim() to it[1].trim() }
            return when {
                classes.isEmpty() -> null
                else -> MixinClasses(classes.toMutableList())
            }
        }
    }
}
