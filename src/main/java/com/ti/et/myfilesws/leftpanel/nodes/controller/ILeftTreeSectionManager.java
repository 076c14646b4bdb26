package com.ti.et.myfilesws.leftpanel.nodes.controller;

/**
 * A manager of one top-level section of the left tree (My Content, My Links, Web Content,
 * Connected Handhelds), which fills and refreshes the section's child nodes.
 */
public interface ILeftTreeSectionManager {

    /**
     * populateNode only adds children; the web manager's refreshNode clears them first.
     */
    void populateNode();

    void refreshNode();
}
