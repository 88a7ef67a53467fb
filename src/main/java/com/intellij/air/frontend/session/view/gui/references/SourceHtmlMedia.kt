/*
 * Immutable pair of an address string and a title string.
 */
package com.intellij.air.frontend.session.view.gui.references

class SourceHtmlMedia(val address: String, val title: String)
