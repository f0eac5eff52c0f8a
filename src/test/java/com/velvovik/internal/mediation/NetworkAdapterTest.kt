/*
 * Checks NetworkAdapter through a stub adapter's config. It covers how loadSettings finds the
 * network's unit and consumes its settings slot, how the log tag is formed, the order in which
 * parameters are searched, and which remote field supplies appId for each network.
 */
package com.velvovik.internal.mediation

import com.velvovik.stubs.StubAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkAdapterTest {

    private fun config(network: Int) = StubAdapter(network).config

    @Test
    fun loadsSettingsOnce() {
        val config = config(1)
        val unit = AdUnitData(1, "Vungle", "a")
        val remoteData = RemoteData(listOf(AdUnitData(4, "Unity"), unit))
        remoteData.settings[1] = JSONObject("""{"applicationid": "app", "key": "first"}""")
        // Picks network 1's unit over network 4's, and takes settings[1], clearing the slot.
        config.loadSettings(remoteData, null)
        assertSame(unit, config.adUnit)
        assertEquals("app", config.appId)
        assertEquals(null, remoteData.settings[1])
        // A second load finds the slot empty, yet the first load's 'key' is still answered.
        config.loadSettings(remoteData, null)
        assertEquals("first", config.getStrParameter("key"))
    }

    @Test
    fun logTagFromNetworkNameOrSetTag() {
        val config = config(13)
        assertEquals("CrossPromoAdapter", config.getLogTag())
        // Setting initState to 10 appends ' > Initialization' to the tag.
        config.initState = 10
        assertEquals("CrossPromoAdapter > Initialization", config.getLogTag())
        config.setLogTag("Own")
        assertEquals("Own > Initialization", config.getLogTag())
        // Network 33 has no registry name, so the tag falls back to 'Adapter'.
        assertEquals("Adapter", config(33).getLogTag())
    }

    @Test
    fun ownParamsBeforeAdUnit() {
        val config = config(4)
        config.adUnit = AdUnitData(4, "Unity", "a", JSONObject("""{"gameid": "unit", "zone": "unit"}"""))
        // Own params are searched with the lowercased key. 'GameID' hits 'gameid', but 'Zone'
        // misses the mixed-case key and falls through to the unit.
        config.params = hashMapOf("gameid" to "own", "Zone" to "own")
        assertEquals("own", config.getStrParameter("GameID"))
        assertEquals("unit", config.getStrParameter("Zone"))
        assertEquals(null, config.getStrParameter("missing"))
    }

    @Test
    fun appIdPerNetworkWhileEmpty() {
        val remoteData = RemoteData(admobAppId = "admob", appLovinKey = "key")
        val unit = AdUnitData(0, "", "", JSONObject("""{"gameid": "game", "accountid": "account", "appid": "plain"}"""))
        // Where appId comes from for each network id: 0 from admobAppId, 5 from appLovinKey, 4
        // from gameid, 10 from accountid, and 9 and 1 from appid.
        val expected = mapOf(0 to "admob", 5 to "key", 4 to "game", 10 to "account", 9 to "plain", 1 to "plain")
        for ((network, appId) in expected) {
            val config = config(network)
            config.loadSettings(remoteData, unit)
            assertEquals(appId, config.appId)
        }
        val config = config(9)
        config.loadSettings(remoteData, AdUnitData(9, "Facebook"))
        assertEquals("", config.appId)
        // Once set, appId is not replaced by a later load.
        config.setAppId("set")
        config.loadSettings(remoteData, unit)
        assertEquals("set", config.appId)
    }
}
