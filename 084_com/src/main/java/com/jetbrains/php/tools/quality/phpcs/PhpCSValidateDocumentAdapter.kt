/*
 * Runs the given validation callback on every insert, removal or attribute change in the watched
 * text document.
 */
package com.jetbrains.php.tools.quality.phpcs

import com.intellij.ui.DocumentAdapter
import javax.swing.event.DocumentEvent

class PhpCSValidateDocumentAdapter(private val validate: Runnable) : DocumentAdapter() {
  override fun textChanged(e: DocumentEvent) {
    validate.run()
  }
}
