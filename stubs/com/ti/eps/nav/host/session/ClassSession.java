// Stand-in for the host's classroom session: no class is ever running here.
package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

public class ClassSession {
    private final ClassPeriod mPeriod = new ClassPeriod();

    /** The running class session; always null, no class is running. Also reached by reflection. */
    public static ClassSession getCurrent() {
        return null;
    }

    public ClassPeriod getPeriod() {
        return mPeriod;
    }
}
