/*
 * Base of the bidders that carry an endpoint string with the unit data, sharing the request
 * uncopied.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdUnitData

internal abstract class BidderSource(val data: AdUnitData, request: AdRequest, val endpoint: String) :
    BidderUnit(request)
