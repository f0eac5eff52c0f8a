/*
 * Drives WaterfallBuilder.createWaterfall and createAdUnit over stub adapters and checks the
 * resulting steps. Prices pair with remote units by position. Bidders go to a leading BiddingStep,
 * and the remaining units, ordered by price, go to the last WaterfallStep. The registry, test mode
 * and debug mode are global, so reset restores them before each test, and tests that read
 * ShadowLog turn debugMode on.
 */
package com.velvovik.internal.mediation

import com.cleversolutions.ads.android.CAS
import com.velvovik.internal.bidding.AdapterBidderUnit
import com.velvovik.internal.bidding.BidderRtbUnit
import com.velvovik.internal.bidding.BiddingStep
import com.velvovik.internal.bidding.source.YandexBidSource
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.sdk.AdFormat
import com.velvovik.stubs.StubAdapter
import com.velvovik.stubs.StubBiddingAdapter
import com.velvovik.stubs.StubRtbAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WaterfallBuilderTest {

    /**
     * Placeholders from earlier lookups would otherwise leak between tests.
     */
    @Before
    fun reset() {
        Services.adapters.clear()
        Services.config.testMode = false
        CAS.settings.debugMode = false
    }

    private fun register(vararg adapters: MediationAdapterBase) {
        for (adapter in adapters) Services.adapters[adapter.config.networkId] = adapter
    }

    private fun unit(type: Int, name: String, params: String? = null) =
        AdUnitData(type, NetworkRegistry.getNetworkDisplayName(type), name, params?.let { JSONObject(it) })

    private fun names(waterfall: Waterfall?) = (waterfall!!.steps.last() as WaterfallStep).units.map { it.data.name }

    private fun bidders(waterfall: Waterfall?) = (waterfall!!.steps.first() as BiddingStep).units

    @Test
    fun buildsWaterfallByPrice() {
        register(StubAdapter(4), StubAdapter(9), StubAdapter(10))
        val remoteData = RemoteData(listOf(unit(4, "a"), unit(9, "b"), unit(10, "c"), AdUnitData(32, "Core", "core")))
        CAS.settings.debugMode = true
        // The prices give a 1, b 0, c 2 and core 5. The test expects c then a, with b (price 0)
        // and network 32 (no adapter) left out, and no bidding step.
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, floatArrayOf(1f, 0f, 2f, 5f, 7f))
        assertEquals(listOf("c", "a"), names(waterfall))
        assertEquals(1, waterfall!!.steps.size)
        // The builder must init each step with its waterfall.
        assertSame(waterfall, waterfall.steps[0].waterfall)
        assertTrue(ShadowLog.getLogs().any { it.msg == "BannerMediation: Init Waterfall ad units" })
    }

    @Test
    fun disabledOrEmptyGivesNullUnlessTestMode() {
        register(StubAdapter(4))
        val prices = floatArrayOf(1f)
        // Disabled remote data and empty units both give null.
        assertNull(WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", RemoteData(listOf(unit(4, "a")), enabled = false), prices))
        assertNull(WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", RemoteData(), prices))
        Services.config.testMode = true
        // In test mode, even empty data with null prices gives one nameless unit.
        assertEquals(listOf(""), names(WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", RemoteData(), null)))
    }

    @Test
    fun createAdUnitJoinsAdapterOnlyWithoutError() {
        val adapter = StubAdapter(4)
        register(adapter)
        val request = WaterfallBuilder.createAdUnit(AdFormat.BANNER, unit(4, "a"), 1.5, "id")
        assertSame(adapter, request.adapter)
        assertEquals("a", request.adUnit!!.name)
        assertEquals(1.5, request.priceCpm, 0.0)
        // Network 9 is unregistered, so the request gets neither adapter nor unit, and the lookup
        // stores a placeholder with error code 4.
        val missing = WaterfallBuilder.createAdUnit(AdFormat.BANNER, unit(9, "b"), 1.0, "id")
        assertNull(missing.adapter)
        assertNull(missing.adUnit)
        assertEquals(4, Services.adapters[9]!!.config.error!!.code)
    }

    @Test
    fun migratesUnitsToOtherMediation() {
        val own = StubBiddingAdapter(9, 1)
        val admob = StubBiddingAdapter(0, 0)
        val max = StubBiddingAdapter(5, 0)
        register(own, admob, max, StubAdapter(4, 1), StubAdapter(14, 1))
        // The 'mediation' parameter names the target. With 'AdMob', network 9 migrates to id 0 and
        // is disabled, and its unit is connected to adapter 0.
        val moved = unit(9, "a", """{"mediation": "AdMob"}""")
        // StubAdapter's migrateToMediation throws, and the failure is logged, yet the unit still
        // goes to network 5's adapter and leaves the waterfall.
        val failing = unit(4, "b", """{"mediation": "max"}""")
        // The value 'is' moves nothing, so c is the only unit left.
        val remoteData = RemoteData(listOf(moved, failing, unit(14, "c", """{"mediation": "is"}""")))
        CAS.settings.debugMode = true
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, floatArrayOf(3f, 2f, 1f))
        assertEquals(listOf("c"), names(waterfall))
        assertEquals(0, own.migratedTo)
        assertFalse(own.config.enabled)
        assertEquals(listOf(moved), admob.connected)
        assertEquals(listOf(failing), max.connected)
        assertTrue(ShadowLog.getLogs().any { it.msg == "AudienceNetworkAdapter: Migrate to 'ADMOB' mediation" })
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("UnityAdsAdapter: Migrate to mediation failed: UnsupportedOperationException") })
    }

    @Test
    fun movesBiddersByAdapterKind() {
        // MediationAdapter bidders give AdapterBidderUnit, the RTB adapter gives BidderRtbUnit,
        // and the plain StubAdapter with 0x401 gets a built-in source.
        register(StubBiddingAdapter(1, 0x401), StubBiddingAdapter(9, 0x609), StubRtbAdapter(24, 0x401), StubAdapter(15, 0x401))
        val liftoff = unit(1, "a", "{}")
        val remoteData = RemoteData(listOf(liftoff, unit(9, "b"), unit(24, "c"), unit(15, "d")))
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, floatArrayOf(4f, 3f, 2f, 1f))
        val units = bidders(waterfall)
        // Banner bits 1 and the minimum size AdSize.BANNER reach initBidding.
        assertEquals("a bits 1 min 320x50", (units[0] as AdapterBidderUnit).bid)
        // Building fills the unit's empty endpoint id with the placeholder.
        assertEquals("YOUR_ENDPOINT_ID", liftoff.getStrParameter("EndPointID"))
        // 0x609 holds 0x200 and native bit 8, so network 9 bids once with bits 9 (1 | 8) as NATIVE
        // and once more as BANNER, each on its own cloned request.
        assertEquals("b bits 9", (units[1] as AdapterBidderUnit).bid)
        assertEquals(AdFormat.NATIVE, units[1].adRequest.format)
        assertEquals(AdFormat.BANNER, units[2].adRequest.format)
        assertTrue(units[3] is BidderRtbUnit)
        assertTrue(units[4] is YandexBidSource)
        // Five bidders come from four units, and none of those units stays in the waterfall.
        assertEquals(5, units.size)
        assertEquals(emptyList<String>(), names(waterfall))
    }

    @Test
    fun biddingFailureOrRefusalKeepsUnit() {
        val rtb = StubRtbAdapter(24, 0x401)
        // A disabled RTB adapter gives no bidder, so its unit stays in the waterfall.
        rtb.config.enabled = false
        // 0x601 lacks native bit 8, so the requested bits 9 fail the stub's require. The error is
        // logged with label, class and message, and the unit stays.
        register(StubBiddingAdapter(10, 0x601), rtb)
        val remoteData = RemoteData(listOf(unit(10, "a"), unit(24, "b")))
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, floatArrayOf(2f, 1f))
        assertEquals(listOf("a", "b"), names(waterfall))
        assertTrue(ShadowLog.getLogs().any { it.msg == "InMobiAdapter: Banner: IllegalArgumentException: format bits 9 not supported" })
    }

    @Test
    fun dropsUnitsWithErrorOrWithoutWaterfall() {
        // Network 9's adapter refuses waterfall with bidding, and network 10 has no adapter, so
        // only a stays.
        register(StubAdapter(4), StubAdapter(9, waterfallWithBidding = false))
        val remoteData = RemoteData(listOf(unit(4, "a"), unit(9, "b"), unit(10, "c")))
        assertEquals(listOf("a"), names(WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, floatArrayOf(1f, 1f, 1f))))
    }

    @Test
    fun appendsEndlessAndLastPage() {
        register(StubAdapter(4), StubAdapter(13))
        val prices = floatArrayOf(2f, 1f)
        val withPromo = RemoteData(listOf(unit(4, "a"), unit(13, "promo")), timeout = 5)
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", withPromo, prices)
        // With timeout 5, a network-13 unit is followed by 'Endless', and a nameless unit ends the
        // list.
        assertEquals(listOf("a", "promo", "Endless", ""), names(waterfall))
        val last = (waterfall!!.steps[0] as WaterfallStep).units.last()
        assertEquals("LastPage", last.request.adUnitNetwork)
        // That last unit's request is tagged 'LastPage', and its config belongs to network 31.
        assertEquals(31, last.config.networkId)
        val withoutPromo = RemoteData(listOf(unit(4, "a")), timeout = 5)
        assertEquals(listOf("a", ""), names(WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", withoutPromo, prices)))
    }

    @Test
    fun timeoutsFromNetworkIds() {
        val networks = intArrayOf(2, 3, 4, 6, 7, 9, 10, 11, 12, 16)
        for (network in networks) register(StubAdapter(network))
        register(StubAdapter(15, 0x401))
        val remoteData = RemoteData((networks + 15).map { unit(it, "u$it") })
        val prices = FloatArray(11) { 1f }
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, prices)!!
        // For this set of networks the expected timeouts are 15 for bidding and 16 for the
        // waterfall, while REWARDED gives 0.
        assertEquals(15, (waterfall.steps[0] as BiddingStep).timeout)
        assertEquals(16, waterfall.timeout)
        assertEquals(0, WaterfallBuilder.createWaterfall(AdFormat.REWARDED, "id", remoteData, prices)!!.timeout)
        // Slot 0 is BANNER's (AdFormat.value 0). Setting it to 3 zeroes the timeout and sets the
        // step's flag.
        remoteData.formatFlags[0] = 3
        val flagged = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, prices)!!
        assertEquals(0, flagged.timeout)
        assertTrue((flagged.steps.last() as WaterfallStep).flag)
    }
}
