// Stand-in for the host's action manager base: the id to action map, with lookups and enabling by id.
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.HashMap;
import java.util.Map;

public abstract class ActionManagerAdapter implements IActionManager {

    protected Map<String, MasterBaseAbstractAction> actionsMap = new HashMap<String, MasterBaseAbstractAction>();

    public void initActions() {
    }

    public void addActionsToVector() {
    }

    public MasterBaseAbstractAction getAction(String id) {
        return actionsMap.get(id);
    }

    public void updateActions(String[] ids, boolean[] enabled) {
        for (int i = 0; i < ids.length && i < enabled.length; i++) {
            setEnabled(ids[i], enabled[i]);
        }
    }

    public void updateActions(Map<String, Boolean> enabled) {
        for (Map.Entry<String, Boolean> entry : enabled.entrySet()) {
            if (entry.getValue() != null) {
                setEnabled(entry.getKey(), entry.getValue().booleanValue());
            }
        }
    }

    private void setEnabled(String id, boolean enabled) {
        MasterBaseAbstractAction action = actionsMap.get(id);
        if (action != null) {
            action.setEnabled(enabled);
        }
    }
}
