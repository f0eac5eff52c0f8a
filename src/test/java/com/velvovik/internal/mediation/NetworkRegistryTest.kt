/*
 * Checks NetworkRegistry. createBidder builds a network's built-in bid source from its settings
 * slot, or returns null when the network has none or its config is disabled. Lookups map ids to
 * names, display names and adapter versions, and names back to ids.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.bidding.source.ExchangeBidSource
import com.velvovik.internal.bidding.source.LiftoffBidSource
import com.velvovik.internal.bidding.source.YandexBidSource
import com.velvovik.internal.bidding.source.YsoBidSource
import com.velvovik.internal.content.AdRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.stubs.StubAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkRegistryTest {

    /**
     * Each call builds a fresh StubAdapter with mask 0x401 (bids, banner bit) attached to the
     * request, plus a RemoteData whose slot for type holds the given JSON or null.
     */
    private fun bidder(type: Int, settings: String? = null, enabled: Boolean = true, request: AdRequest = AdRequest(AdFormat.BANNER, "id")): Any? {
        val adapter = StubAdapter(type, 0x401)
        adapter.config.enabled = enabled
        request.adapter = adapter
        val remoteData = RemoteData()
        remoteData.settings[type] = settings?.let { JSONObject(it) }
        return NetworkRegistry.createBidder(request, AdUnitData(type, NetworkRegistry.getNetworkDisplayName(type)), adapter, remoteData)
    }

    @Test
    fun createsLiftoffBidderFromSettings() {
        val source = bidder(1, """{"endpointid": "EP", "applicationid": "app", "accountid": "acc"}""") as LiftoffBidSource
        assertEquals("https://rtb.ads.vungle.com/bid/t/EP", source.endpoint)
        assertEquals("app", source.appId)
        assertEquals("acc", source.accountId)
    }

    @Test
    fun createsEachBuiltInBidderWithFallbacks() {
        // Without settings, network 1's endpoint ends in a fixed placeholder id and accountId is
        // empty.
        val liftoff = bidder(1) as LiftoffBidSource
        assertEquals("https://rtb.ads.vungle.com/bid/t/YOUR_ENDPOINT_ID", liftoff.endpoint)
        assertEquals("", liftoff.accountId)
        // sspid goes into the endpoint's query string.
        val yandex = bidder(15, """{"sspid": "7"}""") as YandexBidSource
        assertEquals("https://mobile.yandexadexchange.net/openbidding?ssp-id=7", yandex.endpoint)
        assertEquals("https://dsp.ysonetwork.com/rtb/v2.5.0/bid/bid-request", (bidder(25) as YsoBidSource).endpoint)
    }

    @Test
    fun refusedOrUnknownGivesNullButExchangeRecordsNetwork() {
        // A disabled config makes networks 1, 15 and 25 give null, and network 4 has no built-in
        // bidder at all.
        assertNull(bidder(1, enabled = false))
        assertNull(bidder(15, enabled = false))
        assertNull(bidder(25, enabled = false))
        assertNull(bidder(4))
        val request = AdRequest(AdFormat.BANNER, "id")
        // Network 8 still gets a bidder while disabled, and it records 'CASExchange' as the
        // request's adUnitNetwork.
        val exchange = bidder(8, enabled = false, request = request) as ExchangeBidSource
        assertEquals("https://ssp-eu.exchange.example", exchange.endpoint)
        assertEquals("CASExchange", request.adUnitNetwork)
    }

    @Test
    fun looksUpNetworks() {
        assertEquals("LiftoffMonetize", NetworkRegistry.getNetworkName(1))
        // Unknown id 17 gives an empty name rather than null.
        assertEquals("", NetworkRegistry.getNetworkName(17))
        assertEquals("AdMob", NetworkRegistry.getNetworkDisplayName(30))
        assertEquals("Pangle", NetworkRegistry.getNetworkDisplayName(24))
        // Two similar names resolve to different ids, 15 and 32.
        assertEquals(15, NetworkRegistry.getNetworkId("Yandex"))
        assertEquals(32, NetworkRegistry.getNetworkId("YandexAds"))
        assertEquals("0.4.0.6", NetworkRegistry.getAdapterVersion(24))
        // No adapter version is known for network 12.
        assertNull(NetworkRegistry.getAdapterVersion(12))
    }
}
