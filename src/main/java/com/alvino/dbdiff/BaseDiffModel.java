package com.alvino.dbdiff;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose rows have a difference kind (1 changed, 2 only in the target, 3 only in the source).
 */
abstract class BaseDiffModel extends AbstractTableModel {

	abstract int getRowKind(int row);
}
