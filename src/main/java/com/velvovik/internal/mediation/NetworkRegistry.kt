/*
 * Maps integer network ids to internal names, display names and adapter version strings, and maps
 * name strings back to ids. It also builds the bid source for unit types 1, 8, 15 and 25. The
 * id-to-name and name-to-id tables use different spellings for some networks, so a name from
 * getNetworkName does not always round-trip through getNetworkId.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.bidding.BidderSource
import com.velvovik.internal.bidding.source.ExchangeBidSource
import com.velvovik.internal.bidding.source.LiftoffBidSource
import com.velvovik.internal.bidding.source.YandexBidSource
import com.velvovik.internal.bidding.source.YsoBidSource
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.core.MediationAdapterBase

internal object NetworkRegistry {

    /**
     * Returns null for any other type, and for types 1, 15 and 25 when the request refuses the
     * adapter's config. Type 8 always returns a source; when the request refuses the config, it
     * only records the network name and skips loadSettings.
     */
    fun createBidder(
        request: AdRequest, data: AdUnitData, adapter: MediationAdapterBase, remoteData: RemoteData
    ): BidderSource? {
        val config = adapter.config
        when (data.type) {
            1 -> {
                if (request.canRequest(config)) {
                    // Settings load first, so the endpoint lookups and config.appId below see the
                    // remote values for this network.
                    config.loadSettings(remoteData, data)
                    val ssp = config.getStrParameter("EndPointID")
                    val endPoint = "https://rtb.ads.vungle.com/bid/t/${ssp ?: "YOUR_ENDPOINT_ID"}"
                    val appID = config.appId
                    // A missing account id is passed on as an empty string.
                    val accountId = config.getStrParameter("AccountID")
                    return LiftoffBidSource(data, request, endPoint, appID, accountId ?: "")
                }
            }
            8 -> {
                if (!request.canRequest(config)) {
                    request.adUnitNetwork = data.network
                }
                // Type 8 reads "endpoint" without loading settings, so it sees only parameters
                // already present on the config or its unit.
                val ssp = config.getStrParameter("endpoint")
                return ExchangeBidSource(data, request, ssp ?: "https://ssp-eu.exchange.example")
            }
            15 -> {
                if (request.canRequest(config)) {
                    config.loadSettings(remoteData, data)
                    val ssp = config.getStrParameter("sspid")
                    val endPoint = "https://mobile.yandexadexchange.net/openbidding?ssp-id=${ssp ?: "YOUR_SSP_ID"}"
                    return YandexBidSource(data, request, endPoint)
                }
            }
            25 -> {
                if (request.canRequest(config)) {
                    config.loadSettings(remoteData, data)
                    val ssp = config.getStrParameter("endpoint")
                    return YsoBidSource(data, request, ssp ?: "https://dsp.ysonetwork.com/rtb/v2.5.0/bid/bid-request")
                }
            }
        }
        return null
    }

    /**
     * Ids 0 and 30 both show as "AdMob"; any id not listed here uses getNetworkName, which returns
     * "" for unknown ids.
     */
    fun getNetworkDisplayName(network: Int): String {
        return when (network) {
            0, 30 -> "AdMob"
            13 -> "PSVTarget"
            1 -> "Vungle"
            12 -> "myTarget"
            4 -> "Unity"
            9 -> "Facebook"
            15 -> "Yandex"
            else -> getNetworkName(network)
        }
    }

    /**
     * Ids 17, 22 and 27 to 29, and any id outside 0 to 32, yield an empty string.
     */
    fun getNetworkName(network: Int): String {
        return when (network) {
            0 -> "GoogleAds"
            1 -> "LiftoffMonetize"
            2 -> "Kidoz"
            3 -> "Chartboost"
            4 -> "UnityAds"
            5 -> "AppLovin"
            6 -> "SuperAwesome"
            7 -> "StartIO"
            8 -> "CASExchange"
            9 -> "AudienceNetwork"
            10 -> "InMobi"
            11 -> "DTExchange"
            12 -> "MyTarget"
            13 -> "CrossPromo"
            14 -> "IronSource"
            15 -> "YandexAds"
            16 -> "HyprMX"
            18 -> "Smaato"
            19 -> "Bigo"
            20 -> "Ogury"
            21 -> "Madex"
            23 -> "Mintegral"
            24 -> "Pangle"
            25 -> "YsoNetwork"
            26 -> "Prado"
            30 -> "DSPExchange"
            31 -> "LastPage"
            32 -> "Custom"
            else -> ""
        }
    }

    /**
     * Display-style names are expected for several networks: "Unity" gives 4, but "UnityAds" or
     * "GoogleAds" fall through to 32, the same result as "Custom" or any unknown string.
     */
    fun getNetworkId(net: String): Int {
        return when (net) {
            "AdMob" -> 0
            "Vungle" -> 1
            "Chartboost" -> 3
            "CASExchange" -> 8
            "PSVTarget" -> 13
            "LastPage" -> 31

            "IronSource" -> 14
            "Kidoz" -> 2
            "Unity" -> 4
            "AppLovin" -> 5
            "SuperAwesome" -> 6
            "StartIO" -> 7
            "Facebook" -> 9
            "Smaato" -> 18
            "InMobi" -> 10
            "myTarget" -> 12
            "Yandex" -> 15
            "Ogury" -> 20
            "HyprMX" -> 16
            "DTExchange" -> 11

            "Pangle" -> 24
            "Mintegral" -> 23
            "Bigo" -> 19
            "Madex" -> 21
            "YsoNetwork" -> 25
            "Prado" -> 26
            "DSPExchange" -> 30
            else -> 32
        }
    }

    /**
     * Id 24 has its own version string; ids 12, 17, 22, 27 to 32 and any other unlisted id return
     * null.
     */
    fun getAdapterVersion(network: Int): String? {
        return when (network) {
            0, 1, 3, 8, 13,
            14, 2, 4, 5, 6, 7, 9, 18, 10, 11, 15,
            20, 16, 19, 21, 25, 23, 26 -> "0.4.0.5"
            24 -> "0.4.0.6"
            else -> null
        }
    }
}
