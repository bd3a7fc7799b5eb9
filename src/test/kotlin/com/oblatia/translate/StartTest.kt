/*
 * Checks that a fresh launch opens on the first onboarding slide, with its Skip button.
 */
package com.oblatia.translate

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {

    @Test
    fun firstRunShowsTheFirstOnboardingSlide() {
        compose.onNodeWithText("Translate anything instantly").assertExists()
        compose.onNodeWithText("Skip").assertExists()
    }
}
