/*
 * Built mediation plan for one format, with its ordered steps and overall timeout.
 */
package com.velvovik.internal.mediation

import com.velvovik.sdk.AdFormat

internal class Waterfall(val format: AdFormat, val steps: Array<MediationStep>, val timeout: Int)
