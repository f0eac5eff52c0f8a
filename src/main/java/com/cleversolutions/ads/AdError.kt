package com.cleversolutions.ads

/**
 * What went wrong with an adapter: a code and a message.
 */
class AdError(val code: Int, val message: String)
