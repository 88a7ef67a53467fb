/*
 * Narrows a block state provider to groupable states, adding no members.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

interface GroupableBlockModelStateProvider<State : GroupableBlockModelState> : BlockModelStateProvider<State>
