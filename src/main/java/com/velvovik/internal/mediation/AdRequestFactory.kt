/*
 * Makes an AdRequest, turning a null casId into an empty id.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.content.AdRequest
import com.velvovik.sdk.AdFormat

internal object AdRequestFactory {

    fun create(format: AdFormat, casId: String?): AdRequest = AdRequest(format, casId ?: "")
}
