package com.selrira.consors

import app.ui.activation.CustomLoginFragment
import app.ui.activation.SplashFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The program starts on Splash without a user; with an activated one the SDK begins a login and the PIN screen shows. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun noUserShowsSplash() {
        val shown = AppDriver.shown(AppDriver.start())
        assertTrue("$shown", shown is SplashFragment)
    }

    @Test
    fun activatedUserShowsLogin() {
        AppDriver.activatedUser("anna", "AB12CD", "2580")
        val shown = AppDriver.shown(AppDriver.start())
        assertTrue("$shown", shown is CustomLoginFragment)
    }
}
