/*
 * Orders requests by priceCpm, highest first, with null prices sorting last.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.content.AdRequest

internal object CompareOrder {

    /**
     * Highest price first.
     */
    @JvmField
    val comparator = compareByDescending<AdRequest?> { it?.priceCpm }
}
