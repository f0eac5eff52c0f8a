/*
 * Builds a Waterfall for one ad format from remote unit data. createWaterfall turns each
 * positively priced unit into an AdRequest through createAdUnit and sorts the requests. It then
 * tries to move each bidding-capable unit into a bidder list, nulling its slot so it drops out of
 * the waterfall; switching a unit to another mediation removes it the same way. The remaining
 * items, plus optional cross-promo and LastPage units, form a WaterfallStep, preceded by a
 * BiddingStep when any bidder exists. Each step is initialized against the finished Waterfall only
 * after the Waterfall has been constructed.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.ThrowableFormatter
import com.velvovik.internal.bidding.AdapterBidderUnit
import com.velvovik.internal.bidding.BidderRtbUnit
import com.velvovik.internal.bidding.BidderUnit
import com.velvovik.internal.bidding.BiddingStep
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.core.MediationRtbAdapter
import com.velvovik.sdk.AdFormat
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS
import java.util.Locale

internal abstract class WaterfallBuilder {

    companion object {

        @JvmStatic
        fun createWaterfall(format: AdFormat, casId: String, remoteData: RemoteData, weightPrices: FloatArray?): Waterfall? {
            // A disabled remote config produces no waterfall at all, regardless of format or
            // prices.
            if (!remoteData.enabled) {
                return null
            }
            val items = ArrayList<AdRequest?>(remoteData.units.size / 2)
            if (weightPrices != null) {
                var index = 0
                for (price in weightPrices) {
                    // Prices line up with remoteData.units by index: with prices [0.5, 0, 1.2] and
                    // three units, units 0 and 2 become requests. Extra prices past the unit list
                    // are ignored, and units on the "Core" network are skipped.
                    if (price > 0 && index < remoteData.units.size) {
                        if (remoteData.units[index].network != "Core")
                            items.add(createAdUnit(format, remoteData.units[index], price.toDouble(), casId))
                    }
                    index++
                }
            }
            // An empty list ends the build here unless test mode is on, in which case only
            // synthetic units can follow.
            if (items.size > 1)
                items.sortWith(CompareOrder.comparator)
            else if (items.isEmpty() && !Services.config.isTestMode())
                return null

            // True only while a nonzero timeout is set and no unit of type 13 has been seen; the
            // waterfall loop clears it.
            var endlessTarget = remoteData.timeout != 0
            val bidding = ArrayList<BidderUnit>()
            // Only banner and medium rectangle pass a minimum ad size to initBidding. Other formats
            // pass null.
            val minimumAdSize = when (format) {
                AdFormat.BANNER -> AdSize.BANNER
                AdFormat.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
                else -> null
            }
            val formatBit = format.bit
            // Adds the native bit to the format bit. It is used only when banner bidders are also
            // initialized for native.
            val ownNativeFormat = formatBit or AdFormat.NATIVE.bit
            for (i in items.indices) {
                val item = items[i] ?: continue
                val unit = item.adUnit ?: continue
                val adapter = item.adapter ?: continue
                val supportBiddingInAds = adapter.supportBidding()
                // Every bit of the format must be in the adapter's bidding mask, so a partial
                // match leaves the unit in the waterfall.
                if ((supportBiddingInAds and formatBit) == formatBit) {
                    // NOTE: Start migrate to other mediation
                    val mediationString = unit.getStrParameter("mediation")
                    if (!mediationString.isNullOrEmpty()) {
                        val migrate = when (mediationString.lowercase(Locale.ROOT)) {
                            "admob" -> 0
                            "max" -> 5
                            "is" -> 14
                            else -> null
                        }
                        // Migration happens only for a recognized mediation name that differs from
                        // the unit's type: "max" maps to 5, so a unit already of type 5 stays put.
                        if (migrate != null && migrate != unit.type) {
                            if (CAS.settings.debugMode) Log.println(
                                Log.VERBOSE, "AdsMediation",
                                adapter.logTag + ": " + "Migrate to '${
                                    mediationString.uppercase(Locale.ROOT)
                                }' mediation"
                            )
                            // Each migration call has its own try, so a failure in the first still
                            // lets the unit connect to its own mediation.
                            try {
                                adapter.migrateToMediation(migrate)
                            } catch (e: Throwable) {
                                Log.println(
                                    Log.WARN, "AdsMediation",
                                    adapter.logTag + ": Migrate to mediation failed" +
                                            ThrowableFormatter.format(e, StringBuilder(": "))
                                )
                            }
                            try {
                                ServiceLocator.getAdapter(Services.adapters, migrate, null, 6)
                                    .connectToOwnMediation(unit)
                            } catch (e: Throwable) {
                                Log.println(
                                    Log.WARN, "AdsMediation",
                                    adapter.logTag + ": Connect to mediation failed" +
                                            ThrowableFormatter.format(e, StringBuilder(": "))
                                )
                            }
                            // A migrated unit is disabled and its slot is nulled, so neither the
                            // bidder list nor the waterfall uses it.
                            adapter.config.enabled = false
                            items[i] = null
                            continue
                        }
                    }
                    // NOTE: End migrate

                    if ((supportBiddingInAds and 0x400) == 0x400) {
                        var bidderError: Throwable? = null
                        var bidderUnit: BidderUnit? = null
                        try {
                            when (adapter) {
                                is MediationAdapter -> {
                                    // For type 1 this branch only makes sure the unit's params
                                    // hold an endpoint id; the bidder itself comes from
                                    // initBidding below.
                                    if (unit.type == 1) {
                                        unit.parseParams()
                                        unit.params?.let {
                                            val key = "EndPointID".lowercase(Locale.ROOT)
                                            if (!it.containsKey(key)) {
                                                it[key] = "YOUR_ENDPOINT_ID"
                                            }
                                        }
                                    }
                                }
                                is MediationRtbAdapter -> {
                                    // An RTB adapter becomes a bidder only when the request
                                    // accepts its config; otherwise the unit stays in the
                                    // waterfall.
                                    if (item.canRequest(adapter.config))
                                        bidderUnit = BidderRtbUnit(unit, item)
                                }
                                else -> {
                                    // Any other adapter type goes through
                                    // NetworkRegistry.createBidder, which may return null and
                                    // leave the unit in the waterfall.
                                    bidderUnit = NetworkRegistry.createBidder(item, unit, adapter, remoteData)
                                }
                            }
                        } catch (e: Throwable) {
                            bidderError = e
                        }

                        if (bidderError == null && adapter is MediationAdapter) {
                            // Banner bidders are also initialized for the native format
                            if (formatBit == AdFormat.BANNER.bit && (supportBiddingInAds and 0x200) == 0x200) {
                                try {
                                    // A native bid removes the unit from the waterfall, yet the
                                    // format's own bid is still attempted below, so one unit can
                                    // feed two bidders.
                                    val nativeBid = adapter.initBidding(ownNativeFormat, unit, null)
                                    if (nativeBid != null) {
                                        val nativeBidder = AdapterBidderUnit(nativeBid, item)
                                        nativeBidder.adRequest.format = AdFormat.NATIVE
                                        bidding.add(nativeBidder)
                                        adapter.config.enabled = false
                                        items[i] = null
                                    }
                                } catch (e: Throwable) {
                                    bidderError = e
                                }
                            }

                            if (bidderError == null) {
                                try {
                                    // Banner and medium rectangle pass their minimum size here,
                                    // and other formats pass null.
                                    val bid = adapter.initBidding(formatBit, unit, minimumAdSize)
                                    if (bid != null) {
                                        bidderUnit = AdapterBidderUnit(bid, item)
                                    }
                                } catch (e: Throwable) {
                                    bidderError = e
                                }
                            }
                        }

                        if (bidderError == null) {
                            try {
                                // The unit leaves the waterfall only when a bidder was made; with
                                // a null bidder and no error, the loop moves on and the unit
                                // stays.
                                if (bidderUnit != null) {
                                    bidding.add(bidderUnit)
                                    adapter.config.enabled = false
                                    items[i] = null
                                }
                                continue
                            } catch (e: Throwable) {
                                bidderError = e
                            }
                        }

                        // Reached only with bidderError set, so the non-null assertion holds.
                        val msg =
                            format.label + ThrowableFormatter.format(bidderError!!, StringBuilder(": "))
                        // After a failure the unit keeps its slot, so it still takes part as a
                        // waterfall item.
                        Log.println(Log.ERROR, "AdsMediation", adapter.logTag + ": " + msg)
                    }
                }
            }

            // NOTE: Waterfall items
            val waterfallItems = ArrayList<WaterfallUnit>()
            for (item in items) {
                if (item == null) continue
                val adapter = item.adapter
                // Requests with no adapter, or whose adapter refuses a waterfall alongside
                // bidding, are dropped.
                if (adapter == null || !adapter.isWaterfallAllowedWithBidding()) {
                    continue
                }
                val unit = item.adUnit ?: continue
                if (endlessTarget && unit.type == 13) {
                    endlessTarget = false
                }
                waterfallItems.add(WaterfallUnit(unit, item))
            }
            // Endless cross-promo unit only when a cross-promo unit is in the waterfall
            if (remoteData.timeout != 0 && !endlessTarget) {
                // The synthetic units get a price of -1.0 and have their network name set directly
                // on the request.
                val data = AdUnitData(13, "PSVTarget", "Endless")
                val item = createAdUnit(format, data, -1.0, casId)
                item.adUnitNetwork = data.network
                waterfallItems.add(WaterfallUnit(data, item))
            }
            // The LastPage unit is appended after all the others whenever a timeout is set or test
            // mode is on.
            if (remoteData.timeout != 0 || Services.config.isTestMode()) {
                val data = AdUnitData(31, "LastPage")
                val item = createAdUnit(format, data, -1.0, casId)
                item.adUnitNetwork = "LastPage"
                waterfallItems.add(WaterfallUnit(data, item))
            }
            var biddingTimeout = 0
            var waterfallTimeout = 0
            if (format != AdFormat.REWARDED && waterfallItems.size >= 10) {
                if ((remoteData.formatFlags[format.value] and 1) != 1) {
                    for (bid in bidding) {
                        val network = bid.config.networkId
                        if (network > biddingTimeout) {
                            biddingTimeout = network
                        }
                    }
                    waterfallTimeout = biddingTimeout
                    for (item in waterfallItems) {
                        val network = item.config.networkId
                        if (network > waterfallTimeout) {
                            waterfallTimeout = network
                        }
                    }
                }
            }
            // Bit 2 of this format's remote flags becomes the waterfall step's boolean option.
            val singleWaterFallStep = WaterfallStep(
                waterfallItems.toTypedArray(),
                (remoteData.formatFlags[format.value] and 2) == 2
            )
            // When bidders exist, the bidding step always comes before the waterfall step.
            val steps: Array<MediationStep> = if (bidding.isEmpty()) {
                arrayOf(singleWaterFallStep)
            } else {
                arrayOf(
                    BiddingStep(bidding.toTypedArray(), biddingTimeout),
                    singleWaterFallStep
                )
            }
            val waterfall = Waterfall(format, steps, waterfallTimeout)
            for (step in steps) {
                // Steps are given the Waterfall after it is built, because the Waterfall itself
                // needs the step array first.
                step.init(waterfall)
                if (CAS.settings.debugMode) Log.println(
                    Log.DEBUG, "AdsMediation",
                    step.logTag + ": " + "Init ${step.type()} ad units"
                )
            }
            return waterfall
        }

        @JvmStatic
        fun createAdUnit(format: AdFormat, data: AdUnitData, priceCpm: Double, casID: String?): AdRequest {
            // When the adapter's config carries an error, the request is returned without an
            // adUnit or adapter, and createWaterfall skips it at both of its loops.
            val item: AdRequest = AdRequestFactory.create(format, casID)
            item.priceCpm = priceCpm
            val adapter = ServiceLocator.getAdapter(Services.adapters, data.type, data.name, 4)
            if (adapter.config.error == null) {
                item.adUnit = data
                item.adapter = adapter
            }
            return item
        }
    }
}
