/*
 * Applies the diff items selected in a DiffLoader for the dialog that hosts the task. It calls
 * setBusy(false) first and setBusy(true) in the finally block, so every exit restores it,
 * including early returns and exceptions. The selected items run through one DiffSession, and any
 * error it reports is shown while the result is cleared. Items that need attention get a note on
 * their editor and a Remove/Keep prompt. If no item needs attention, the items become the loader's
 * result and the dialog closes.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

class ApplyDiffTask implements Runnable {
	
	private final JDialog dialog;
	private final DiffLoader panel;

	ApplyDiffTask(DiffLoader panel, JDialog dlog) {
		this.panel = panel;
		this.dialog = dlog;
	}
	
	public void run() {
		try {
			panel.setBusy(false);
			DiffItem[] items = panel.getSelectedItems();
			// A null selection returns without any message, while an empty selection shows the
			// no-selection error.
			if (items == null)
				return;
			if (items.length == 0) {
				NarrowOptionPane.showErrorDialog(dialog,
						decodedStrings[2]);
				return;
			}

			DiffSession ses = new DiffSession(items, null);
			ses.runGrouped(-1);

			String errors = ses.getError();
			// A non-empty error string is thrown to the catch block below; otherwise errors now
			// holds the confirmation text shown in the prompt.
			if (errors == null || errors.length() == 0)
				errors = decodedStrings[4];
			else
				throw new Exception(errors);

			// Tag every item's editor; items other than status 4 and 14 need confirmation
			boolean confirm = false;
			for (int i = 0; i < items.length; ++i) {
				// The note property is cleared on every editor first, so a note from an earlier
				// run stays only on items that are still flagged.
				items[i].editor.putProperty(decodedStrings[0], null);

				if (items[i].getStatus() == 4)
					continue;
				if (items[i].getStatus() != 14) {
					confirm = true;
					items[i].editor.putProperty(decodedStrings[0],
							DiffLoader.describe(panel, items[i].sourceName));
				}
			}

			if (confirm) {
				// Show confirmation UI
				JScrollPane sp = new JScrollPane();
				sp.setPreferredSize(new Dimension(300, 200));
				HintTextArea ta = new HintTextArea();
				sp.getViewport().add(ta);
				ta.setText(errors);
				String[] opt = new String[] { decodedStrings[3],
						decodedStrings[1] };
				// opt[0] is the remove label and also the default, so a return of 0 means the user
				// chose to remove the flagged items; any other value keeps them.
				int ret = NarrowOptionPane.showOptionDialog(dialog, sp,
						StudioApplication.getTitle(),
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
						null, opt, opt[0]);
				if (ret == 0) {

					// Drop the editors of items whose status is neither 14 nor 4
					for (int i = 0; i < items.length; ++i) {
						if (items[i].getStatus() == 4
								|| items[i].getStatus() == 14)
							continue;
						// Removing an item's editor from the model drops that item from the list;
						// the refresh below rebuilds columns and rows, and the dialog stays open
						// with no result.
						panel.diffModel.editors.remove(items[i].editor);
					}

					panel.diffModel.setUpdating(true);
					panel.table.createDefaultColumnsFromModel();
					panel.table.tableChanged(new TableModelEvent(
							panel.diffModel));
					panel.refreshTable();
					panel.result = null;
					return;

				} else {
					panel.diffModel.setUpdating(true);
					panel.table.createDefaultColumnsFromModel();
					panel.table.tableChanged(new TableModelEvent(
							panel.diffModel));
					panel.refreshTable();
					panel.result = null;
					return;
				}
			}

			// Reached only when every item had status 4 or 14: the selection becomes the loader's
			// result and the dialog closes.
			panel.dirty = false;
			panel.result = items;
			dialog.dispose();

		} catch (Exception x) {
			// Any failure, including the session error thrown above, clears the result and shows
			// the message in a scrollable text area.
			panel.result = null;
			JScrollPane sp = new JScrollPane();
			sp.setPreferredSize(new Dimension(300, 200));
			HintTextArea ta = new HintTextArea();
			sp.getViewport().add(ta);
			ta.setText(x.getMessage());
			NarrowOptionPane.showMessageDialog(dialog, sp,
					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);

		} finally {
			panel.setBusy(true);
		}
	}

	
	// string decoding array setup
	private static String [] decodedStrings;
	static {
		// Index 0 is the editor property key for an item's note, 1 and 3 are button labels ordered
		// so that dialog choice 0 means remove, 2 is the empty-selection error, and 4 is the
		// prompt text.
		String [] strings = new String[5];
		strings[0] = "dbdiff.note";
		strings[1] = "Keep Them";
		strings[2] = "No table pair is selected.";
		strings[3] = "Remove Them";
		strings[4] = "Some table pairs cannot be compared; the note of each says why. Remove them from the list?";
		decodedStrings = strings;
	}

	private static String decode(String s) {
		char [] c = s.toCharArray();
		int i = 0;
		while (i < c.length) {
			int k;
			switch (i % 5) {
				case 0:
					k = 42;
					break;
				case 1:
					k = 41;
					break;
				case 2:
					k = 21;
					break;
				case 3:
					k = 87;
					break;
				default:
					k = 68;
					break;
			}
			c[i] = (char) (c[i] ^ k);
			i++;
		}
		return new String(c).intern();
	}

}
