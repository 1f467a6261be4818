/*
 * Drives a DiffActions panel's progress bar, status label and buttons from compare events.
 * onStatus starts a step by resetting the bar to zero with maxSteps as its top, and onProgress
 * then moves it within that range. onTableDiff ends the run: it fills the bar, enables compare and
 * close again and shows a finished or cancelled message. DiffActions.onFinished is called last.
 */
package com.alvino.dbdiff;

class ProgressListener implements DiffListener {

    private final DiffActions panel;

    /**
     * Holds two status texts: index 0 is shown when a compare finishes, and index 1 when it was
     * cancelled.
     */
    private static String[] labels;

    static {
        // Decodes the strings with a rotating XOR key.
        String[] localNames = new String[2];
        char[] chars = "".toCharArray();
        int j = 0;
        int len = chars.length;
        while (j < len) {
            char c = chars[j];
            char key;
            switch (j % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[j] = (char) (c ^ key);
            ++j;
        }
        localNames[0] = "Compare finished";
        chars = "".toCharArray();
        j = 0;
        len = chars.length;
        while (j < len) {
            char c = chars[j];
            char key;
            switch (j % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[j] = (char) (c ^ key);
            ++j;
        }
        localNames[1] = "Compare cancelled";
        labels = localNames;
    }

    ProgressListener(final DiffActions panel) {
        this.panel = panel;
    }

    /**
     * Row results leave the progress display unchanged; only table, status and progress events
     * update it.
     */
    @Override
    public void onRowDiff(ResultItem resultItem, String name,
            int kind) {
    }

    @Override
    public void onTableDiff(ProgressItem progressItem, String detail,
            int rowCount) {
        boolean flag = DbDiffPanel.obfuscationFlag;
        // A range of 0..100 with value 100 fills the bar whatever maximum the last onStatus call
        // set. For example, after 40 steps with only 25 reached, the bar still ends full.
        panel.progressBar.setMaximum(100);
        panel.progressBar.setMinimum(0);
        panel.progressBar.setValue(100);
        panel.compareButton.setEnabled(true);
        panel.closeButton.setEnabled(true);

        // When the shared DbDiffPanel flag is clear, the stop button is disabled and
        // progressItem.cancelled picks the label. When the flag is set, the stop button is left as
        // it is and the finished text is shown.
        if (!flag) {
            panel.stopButton.setEnabled(false);
            if (progressItem.cancelled) {
                panel.statusLabel.setText(labels[1]);
                if (flag) {
                    panel.statusLabel.setText(labels[0]);
                }
            } else {
                panel.statusLabel.setText(labels[0]);
            }
        } else {
            panel.statusLabel.setText(labels[0]);
        }

        DiffActions.onFinished(panel);
    }

    @Override
    public void onProgress(final int currentPosition) {
        // The position is read against the maxSteps of the latest onStatus call; with 40 steps, a
        // position of 10 shows the bar a quarter full.
        panel.progressBar.setValue(currentPosition);
    }

    @Override
    public void onStatus(final String message, final int maxSteps) {
        panel.progressBar.setMaximum(maxSteps);
        panel.progressBar.setMinimum(0);
        panel.progressBar.setValue(0);
        panel.statusLabel.setText(message);

    }
}
