// Stand-in for the host's action manager interface: actions by id and their enabled state.
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.Map;

public interface IActionManager {

    MasterBaseAbstractAction getAction(String id);

    void initActions();

    void updateActions(String[] ids, boolean[] enabled);

    void updateActions(Map<String, Boolean> enabled);
}
