/*
 * The host's part: registers stand-in adapters, hands remote data in and prints the banner waterfall.
 * Run: mvn -q test -Dtest=WaterfallExample
 */
package com.velvovik.example

import com.cleversolutions.ads.android.CAS
import com.velvovik.internal.bidding.AdapterBidderUnit
import com.velvovik.internal.bidding.BidderSource
import com.velvovik.internal.bidding.BiddingStep
import com.velvovik.internal.mediation.AdUnitData
import com.velvovik.internal.mediation.RemoteData
import com.velvovik.internal.mediation.WaterfallBuilder
import com.velvovik.internal.mediation.WaterfallStep
import com.velvovik.internal.services.Services
import com.velvovik.sdk.AdFormat
import com.velvovik.stubs.StubAdapter
import com.velvovik.stubs.StubBiddingAdapter
import com.velvovik.stubs.StubRtbAdapter
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Robolectric supplies the Android logging that ShadowLog captures.
 */
@RunWith(RobolectricTestRunner::class)
class WaterfallExample {

    @Test
    fun run() {
        // Prints the captured Android log lines to stdout.
        ShadowLog.stream = System.out
        // Turns on the builder's debug logs.
        CAS.settings.debugMode = true
        // Services.adapters is process-wide, and lookups leave error placeholders in it, so it is
        // emptied first.
        Services.adapters.clear()
        // Each adapter is keyed by its config.networkId. 0x401 bids for banner (bit 1), and 0x609
        // adds 0x200 and native bit 8, so network 9 also bids for native.
        listOf(
            StubBiddingAdapter(0, 0), StubAdapter(1, 0x401), StubAdapter(4), StubBiddingAdapter(5, 0x401),
            StubBiddingAdapter(9, 0x609), StubAdapter(13), StubRtbAdapter(24, 0x401)
        ).forEach { Services.adapters[it.config.networkId] = it }
        // Each unit takes the price at its position in the prices array below. Network 32 has no
        // adapter, so it is dropped.
        val remoteData = RemoteData(
            units = listOf(
                AdUnitData(1, "Vungle", "vungle-banner"),
                AdUnitData(5, "AppLovin", "max-banner", JSONObject("""{"mediation": "admob"}""")),
                AdUnitData(9, "Facebook", "fb-banner"),
                AdUnitData(13, "PSVTarget", "promo"),
                AdUnitData(4, "Unity", "unity-banner"),
                AdUnitData(24, "Pangle", "pangle-banner"),
                AdUnitData(32, "Core", "core")
            ),
            timeout = 5
        )
        // Indexed by network id. Network 1's bidder reads its endpoint and app id from this slot.
        remoteData.settings[1] = JSONObject("""{"endpointid": "EP-42", "applicationid": "app-7"}""")
        val prices = floatArrayOf(2.5f, 3f, 1.25f, 0.5f, 1.75f, 2.25f, 9f)

        // Null only for disabled or empty remote data outside test mode.
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "example.app", remoteData, prices)!!
        // A BiddingStep comes first when any bidders exist, and the WaterfallStep comes last.
        for (step in waterfall.steps) {
            println("${step.type()} step:")
            if (step is BiddingStep) for (unit in step.units) {
                val request = unit.adRequest
                val detail = when (unit) {
                    is BidderSource -> "endpoint ${unit.endpoint}"
                    is AdapterBidderUnit -> "bid '${unit.bid}'"
                    else -> ""
                }
                // createAdUnit leaves adUnit null when the network has no adapter.
                println("  ${request.adUnit?.network} ${request.adUnit?.name} ${request.priceCpm} ${request.format}: ${unit.javaClass.simpleName} $detail")
            }
            if (step is WaterfallStep) for (unit in step.units) {
                println("  ${unit.data.network} ${unit.data.name} ${unit.request.priceCpm}")
            }
        }
        // Prints null when there is no bidding step.
        println("Timeouts: waterfall ${waterfall.timeout}, bidding ${(waterfall.steps[0] as? BiddingStep)?.timeout}")
    }
}
