package com.intellij.air.frontend.genui.jcef

	/**
	 * One read of the renderer switch.
	 */
	private data class GenUiDrawMode(val swing: Boolean) {
		companion object {
			/**
			 * Reads the switch once. A later change needs another now() call.
			 */
			fun now(): GenUiDrawMode = GenUiDrawMode(isGenUiSwingRendererEnabled())
		}
	}
