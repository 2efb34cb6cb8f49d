/*
 * Builds RuntimeException values whose messages embed the given text; the first three return the
 * exception for the caller to throw.
 */
package com.brirera.core.exception

fun cantFindRole(identifier: String): RuntimeException {
    return RuntimeException("can't find role $identifier")
}

fun cantFindPeerRole(identifier: String): RuntimeException {
    return RuntimeException("can't find peer role $identifier")
}

fun cantFindPlayer(roleIdentifiers: String): RuntimeException {
    return RuntimeException("can't find player $roleIdentifiers")
}

/**
 * Never returns normally; the generic return type T lets it sit in any expression, and the message
 * names T's Java class and the arguments.
 */
inline fun <reified T, R> throwConfigItemNotFoundException(vararg args: R): T {
    throw RuntimeException("throwConfigItemNotFoundException ${T::class.java} ${args.toList()}")
}
