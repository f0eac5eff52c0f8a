package com.velvovik.internal

internal object ThrowableFormatter {

    /**
     * Appends the class simple name, then the message when there is one.
     */
    fun format(e: Throwable, builder: StringBuilder): String {
        builder.append(e.javaClass.simpleName)
        if (e.message != null) {
            builder.append(": ").append(e.message)
        }
        return builder.toString()
    }
}
