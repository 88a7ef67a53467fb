package com.intellij.popup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JWindow;

/**
 * A simple popup window. The content of the popup
 * can be any Component.
 *
 */
public class SwingPopup implements Popup {

    // The swing component displayed as popup
    private Component component;
    // The window that will "contain" the component
    private Window owner;
    private JWindow window;

    /**
     * Creates a popup window displaying the component.
     *
     * @param component Component to display in a popup
     * @param parentWindow the window that "contains" the popup
     */
    public SwingPopup(Component component, Window parentWindow) {
        // Set the popup component
        this.component = component;
        owner = parentWindow;
        // Get the associated window that will appear
        if (owner == null) {
            // Without an owner, Swing supplies a shared hidden frame as the window's owner.
            window = new JWindow();
        }
        else {
            window = new JWindow(owner);
        }
        // Close the popup when its window gets activated
        window.addWindowListener(new WindowAdapter() {
            // Activating the popup window, as clicking into it would, disposes it at once.
            public void windowActivated(WindowEvent e) {
                hide();
            }
        });
    }

    public void show(int x, int y) {
        if (component instanceof Container) {
            // A Container becomes the content pane itself; any other component is centred in a
            // cleared pane.
            window.setContentPane((Container)component);
        }
        else {
            Container contentPane = window.getContentPane();
            contentPane.removeAll();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(component, BorderLayout.CENTER);
        }

        // Adjust the size of the component
        Dimension size = component.getPreferredSize();

        // Make sure the popup window will be visible: shift it left if it
        // passes the right edge of the screen
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        if (x + size.width > screensize.width) {
            // Shifts left by the overhang: x 1200, width 200 and screen width 1280 give x 1080. A
            // popup wider than the screen gets a negative x.
            x = x - (x + size.width - screensize.width);
        }
        // Make sure that the popup will not appear below screen size
        if (y + size.height > screensize.height) {
            y = y - (y + size.height - screensize.height);
        }

        // Resize and move the invisible window that will host the popup
        window.setSize(size);
        Point location = new Point(x,
                y);
        window.setLocation(location);
        // Show the window
        window.setVisible(true);
    }

    public boolean isShowing() {
        return window.isVisible();
    }

    public void hide() {
        // Dispose the window
        window.dispose();
    }

    public Component getComponent() {
        return component;
    }
}
