package com.velvovik.internal.bidding

import com.velvovik.internal.content.AdRequest

/**
 * Holds its own copy of the request, so one item can give a native and a format bidder.
 */
internal class AdapterBidderUnit(val bid: Any, request: AdRequest) : BidderUnit(request.clone())
