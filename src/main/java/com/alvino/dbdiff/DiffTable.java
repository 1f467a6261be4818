package com.alvino.dbdiff;

// The column-difference table whose rows a DiffRecordBuilder groups.
class DiffTable {
}
