/*
 * Swing panel that keeps the canvas host passed at construction and overrides component painting.
 */
package app.overview;

import java.awt.Graphics;

import javax.swing.JPanel;

class CanvasPanel
        extends JPanel
{
    private final CanvasHost owner;

    CanvasPanel(final CanvasHost owner) {
        this.owner = owner;
    }

    protected void paintComponent(final Graphics g) {
    }
}
