/*
 * Formats a Redis file as a flat run of statements: statement nodes become elements, a token made
 * only of one newline becomes a delimiter, and every other node gets no role. No space is placed
 * before a delimiter, children are not indented, and a new line copies the indent of the block
 * before it.
 */
package com.intellij.sql.dialects.redis.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.formatter.model.AdjacentBlocks
import com.intellij.sql.formatter.model.BlockRole
import com.intellij.sql.formatter.model.NONE_INDENT
import com.intellij.sql.formatter.model.SqlBlock
import com.intellij.sql.formatter.model.SqlNodeBlock
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlTokenElement

class RedisFileBlock : SqlNodeBlock() {
    override fun determineRole(node: ASTNode): BlockRole {
        return when (node) {
            is SqlStatement -> BlockRole.ELEMENT
            // a token consisting of a single line break separates statements
            is SqlTokenElement -> if (node.textLength == 1 && node.textContains('\n')) BlockRole.DELIMITER else BlockRole.NOTHING
            else -> BlockRole.NOTHING
        }
    }

    override fun userBreakFirstElement(): Boolean = true

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
        val role = block2.role;
        if (role == BlockRole.DELIMITER) {
            // Whatever precedes a delimiter, the newline token sits directly against it with no
            // space.
            return context.makeNoSpace()
        }
        return super.decideSpacing(block1, block2)
    }

    override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT
    override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
        // With no preceding block, the indent comes from this file block itself.
        val indentingOriginBlock = blocks.block1 ?: this
        return context.currIndentOf(indentingOriginBlock, false)
    }
}
