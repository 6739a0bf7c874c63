package com.selrira.consors

import android.os.Looper
import app.activation.AstSdkHandler
import app.activation.UserRepository
import app.viewmodel.MainViewModel
import com.selrira.consors.utils.FpUtil
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Application (the manifest's) starts Koin; its graph makes MainViewModel, whose initSdk (MainActivity's start) starts the SDK. */
@RunWith(RobolectricTestRunner::class)
class ConsorsSecurePlusApplicationTest {

    /** Koin's context is one per process and each test makes a new Application. */
    @After
    fun stop() = stopKoin()

    @Test
    fun koinMakesMainViewModelAndItStartsTheSdk() {
        val koin = GlobalContext.get()
        assertNotNull(koin.get<UserRepository>())
        assertNotNull(koin.get<FpUtil>())
        val handler = koin.get<AstSdkHandler>()

        val viewModel = koin.get<MainViewModel>()
        assertSame(handler, viewModel.sdkHandler)
        viewModel.initSdk()

        val end = System.currentTimeMillis() + 5000
        while (handler.configData.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull("first screen model", handler.configData.value?.content)
    }
}
