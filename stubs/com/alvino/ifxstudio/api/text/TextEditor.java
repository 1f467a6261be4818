// Stand-in for the host IDE's API (Informix studio): a text editor component with its action processors.
package com.alvino.ifxstudio.api.text;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;

public interface TextEditor {
    int getTextLength();

    void select(int start, int end);

    // The editor's own actions: "Select All" (code 2).
    class ActionProcessor implements StudioActionProcessor {
        private final TextEditor editor;
        private final StudioAction[] actions = new StudioAction[]{new StudioAction(2, "Select All")};

        public ActionProcessor(TextEditor editor) {
            this.editor = editor;
        }

        public StudioAction[] getSupportedActions() {
            return actions;
        }

        public boolean isActionSupported(int code) {
            return code == 2;
        }

        public boolean isActionEnabled(int code) {
            return code == 2 && editor.getTextLength() > 0;
        }

        public int performAction(StudioActionEvent event) {
            if (event.getAction().getCode() != 2) {
                return 0;
            }
            editor.select(0, editor.getTextLength());
            return 1;
        }
    }
}
