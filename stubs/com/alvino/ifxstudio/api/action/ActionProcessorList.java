// Stand-in for the host IDE's API (Informix studio): a chain of action processors; the first one supporting an action handles it.
package com.alvino.ifxstudio.api.action;

import java.util.Vector;

public class ActionProcessorList implements StudioActionProcessor {
    private final Vector processors = new Vector();

    public void addProcessor(StudioActionProcessor p) {
        if (!processors.contains(p)) {
            processors.add(p);
        }
    }

    public void removeProcessor(StudioActionProcessor p) {
        processors.remove(p);
    }

    public StudioAction[] getSupportedActions() {
        Vector all = new Vector();
        for (int i = 0; i < processors.size(); i++) {
            StudioAction[] a = ((StudioActionProcessor) processors.get(i)).getSupportedActions();
            for (int j = 0; j < a.length; j++) {
                all.add(a[j]);
            }
        }
        return (StudioAction[]) all.toArray(new StudioAction[all.size()]);
    }

    private StudioActionProcessor find(int code) {
        for (int i = 0; i < processors.size(); i++) {
            StudioActionProcessor p = (StudioActionProcessor) processors.get(i);
            if (p.isActionSupported(code)) {
                return p;
            }
        }
        return null;
    }

    public boolean isActionSupported(int code) {
        return find(code) != null;
    }

    public boolean isActionEnabled(int code) {
        StudioActionProcessor p = find(code);
        return p != null && p.isActionEnabled(code);
    }

    public int performAction(StudioActionEvent event) {
        StudioActionProcessor p = find(event.getAction().getCode());
        return p == null ? 0 : p.performAction(event);
    }
}
