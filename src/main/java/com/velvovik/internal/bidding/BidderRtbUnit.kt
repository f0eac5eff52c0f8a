/*
 * Bidder for an adapter of the real-time bidding kind, carrying its unit data.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdUnitData

internal class BidderRtbUnit(val data: AdUnitData, request: AdRequest) : BidderUnit(request)
