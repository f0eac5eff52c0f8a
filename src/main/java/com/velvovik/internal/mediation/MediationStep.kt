/*
 * Base of mediation steps. logTag reads 'Mediation' until init links a Waterfall, then reads, for
 * example, 'BannerMediation'.
 */
package com.velvovik.internal.mediation

internal abstract class MediationStep {

    var waterfall: Waterfall? = null
        private set

    val logTag: String
        get() = (waterfall?.format?.label ?: "") + "Mediation"

    fun init(waterfall: Waterfall) {
        this.waterfall = waterfall
    }

    abstract fun type(): String
}
