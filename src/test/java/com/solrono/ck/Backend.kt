/*
 * Stores what BackendStandIn.start() returns as base_url and selects the QA environment, so API
 * calls made afterwards go there.
 */
package com.solrono.ck

import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.util.CkEnvironment
import com.solrono.ck.util.PrefsManager

/** Points the app at the backend stand-in: call in @Before, before anything touches the API. */
fun useBackend() {
    PrefsManager.getInstance().putString("base_url", BackendStandIn.start())
    CkEnvironment.getInstance().setEnvironment(CkEnvironment.Environment.QA)
}
