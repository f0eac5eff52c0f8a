/*
 * Step of ad units kept in order, with a flag set from the format's remote flags.
 */
package com.velvovik.internal.mediation

internal class WaterfallStep(val units: Array<WaterfallUnit>, val flag: Boolean) : MediationStep() {

    override fun type() = "Waterfall"
}
