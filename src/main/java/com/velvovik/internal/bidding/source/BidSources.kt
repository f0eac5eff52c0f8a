/*
 * One BidderSource subclass per built-in bidding network, chosen and filled by
 * NetworkRegistry.createBidder. Only LiftoffBidSource carries more than the endpoint: appId and
 * accountId, read from the network's settings, with accountId empty when absent.
 */
package com.velvovik.internal.bidding.source

import com.velvovik.internal.bidding.BidderSource
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdUnitData

internal class LiftoffBidSource(
    data: AdUnitData, request: AdRequest, endpoint: String, val appId: String, val accountId: String
) : BidderSource(data, request, endpoint)

internal class ExchangeBidSource(data: AdUnitData, request: AdRequest, endpoint: String) :
    BidderSource(data, request, endpoint)

internal class YandexBidSource(data: AdUnitData, request: AdRequest, endpoint: String) :
    BidderSource(data, request, endpoint)

internal class YsoBidSource(data: AdUnitData, request: AdRequest, endpoint: String) :
    BidderSource(data, request, endpoint)
