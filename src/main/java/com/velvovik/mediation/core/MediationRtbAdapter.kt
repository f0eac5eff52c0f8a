/*
 * Marker base for real-time bidding adapters, which become BidderRtbUnit bidders.
 */
package com.velvovik.mediation.core

abstract class MediationRtbAdapter(network: Int) : MediationAdapterBase(network)
