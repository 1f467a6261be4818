package com.alvino.dbdiff;

public class DiffTextArea extends org.gjt.sp.jedit.textarea.ob {
}
