package com.alvino.dbdiff.datadiff.clientdiff;

/**
 * Exception used by the client side diff.
 */
class DiffException extends Exception {

}
