package com.intellij.license;

import com.intellij.util.ButtonDialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LicenseDialog extends ButtonDialog {
    private String licenseText;
    private JCheckBox acceptBox;
    private Font font = new Font("SansSerif", Font.PLAIN, 12);
    private JTextArea textArea;

    public LicenseDialog(String licenseText, String productName){
        super(JOptionPane.getRootFrame());
        this.licenseText = licenseText;
        setOkEnabled(false);
        setModal(true);
        String title = "License Agreement";
        if (productName != null){
            title += " for " + productName;
        }
        setTitle(title);
        setShowHelp(false);
        buildLayout();
    }

    protected JComponent getFocusComponent() {
        return textArea;
    }

    protected JComponent createHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        JTextArea label = new LicenseTextArea(this,
                "Please read the following license agreement carefully.\n" +
                        "To proceed you must agree to all terms of this license\n" +
                        "by checking the checkbox", 2, 50);
        label.setBackground(panel.getBackground());
        label.setEditable(false);
        label.setFont(font);
        label.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }

    public boolean isAccepted(){
        return acceptBox.isSelected();
    }

    protected JComponent createCenterComponent() {
        JPanel panel = new JPanel(new BorderLayout());
        textArea = new JTextArea(licenseText, 20, 50);
        textArea.getCaret().setDot(0);
        textArea.setFont(font);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel(new GridLayout(1, 1));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        acceptBox = new JCheckBox("Accept all terms of the license");
        acceptBox.setFont(font);
        bottomPanel.add(acceptBox);
        panel.add(bottomPanel, BorderLayout.SOUTH);

        acceptBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LicenseDialog.super.setOkEnabled(acceptBox.isSelected());
            }
        });
        return panel;
    }
}
