package com.velvovik.internal.bidding

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.NetworkAdapter

/**
 * Made only for requests that have an adapter.
 */
internal abstract class BidderUnit(val adRequest: AdRequest) {

    val config: NetworkAdapter = adRequest.adapter!!.config
}
