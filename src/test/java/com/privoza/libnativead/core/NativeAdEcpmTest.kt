package com.privoza.libnativead.core

import com.privoza.libnativead.utils.FlowAd
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdEcpmTest {
    @Test
    fun newInstanceChecksTheKeysOfEachFlow() {
        assertThrows(RuntimeException::class.java) { NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf()) }
        assertThrows(IllegalArgumentException::class.java) {
            NativeAdEcpm.newInstance(FlowAd.WATERFALL_ECPM, arrayOf("a", "b"))
        }
        assertThrows(IllegalArgumentException::class.java) {
            NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("a", "b", "c"))
        }
        assertNotNull(NativeAdEcpm.newInstance(FlowAd.WATERFALL_ECPM, arrayOf("a", "b", "c")))
        assertNotNull(NativeAdEcpm.newInstance(FlowAd.MEDIATION_DROP, arrayOf("a", "b")))
    }
}
