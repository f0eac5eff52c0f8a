/*
 * Mediation step holding the bidders and the time limit for bidding.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.mediation.MediationStep

internal class BiddingStep(val units: Array<BidderUnit>, val timeout: Int) : MediationStep() {

    override fun type() = "Bidding"
}
