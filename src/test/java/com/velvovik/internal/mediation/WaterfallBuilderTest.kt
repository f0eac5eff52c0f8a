package com.velvovik.internal.mediation

import com.velvovik.internal.services.Services
import com.velvovik.sdk.AdFormat
import com.velvovik.stubs.StubAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaterfallBuilderTest {

    @Test
    fun buildsWaterfallByPrice() {
        Services.adapters.clear()
        Services.adapters[4] = StubAdapter(4)
        Services.adapters[9] = StubAdapter(9)
        val remoteData = RemoteData(listOf(AdUnitData(4, "Unity", "a"), AdUnitData(9, "Facebook", "b")))
        val waterfall = WaterfallBuilder.createWaterfall(AdFormat.BANNER, "id", remoteData, floatArrayOf(1f, 2f))!!
        assertEquals(listOf("b", "a"), (waterfall.steps.single() as WaterfallStep).units.map { it.data.name })
    }
}
