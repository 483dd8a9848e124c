/*
 * Two zzcd values built from the application and null must be equal, hash alike and print a null
 * hermeticFileOverrides.
 */
package com.google.android.gms.internal.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlagsContextTest {
    @Test
    fun aFlagsContextWithoutOverridesComparesHashesAndPrints() {
        val app = RuntimeEnvironment.getApplication()
        val flags = zzcd(app, null)
        assertEquals(zzcd(app, null), flags)
        // Set equality goes through hashCode, so this also checks that the hashes agree.
        assertEquals(setOf(flags), setOf(zzcd(app, null)))
        assertTrue(flags.toString().endsWith("hermeticFileOverrides=null}"))
    }
}
