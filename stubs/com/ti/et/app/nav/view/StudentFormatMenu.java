// Stand-in for the classroom workspace's student name format menu: empty, no class is set up here.
package com.ti.et.app.nav.view;

import com.ti.et.phoenix.app.IApplication;

import javax.swing.JMenu;

public class StudentFormatMenu extends JMenu {
    private static final long serialVersionUID = 1L;

    public StudentFormatMenu(IApplication app) {
        super("Student Name Format");
    }
}
