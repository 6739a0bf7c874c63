package app.activation

import app.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The user store as the flow controller drives it, on Room over Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // without the app's Koin start: the code under test needs none
class UserRepositoryTest {

    @Test
    fun activatesListsCountsFailedAttemptsAndDeletesAUser() {
        val repository = UserRepository(RuntimeEnvironment.getApplication())

        // Activation request: the row is written before the SDK activates it.
        assertFalse(repository.hasUser("1234567"))
        repository.insertUser(User("1234567", userAlias = "Giro", encryptedPassword = "enc"))
        assertTrue(repository.getActivatedUsers().isEmpty())

        // Activation ended OK: the user is marked activated and saved.
        val user = repository.getUser("1234567")
        user.isActivated = true
        user.activatedOn = "1700000000000"
        repository.saveUser(user)
        assertEquals(listOf(user), repository.getActivatedUsers())
        assertEquals(1, repository.getNumberOfActivatedUsers())

        // Failed PIN entries are counted per user and stop at five.
        repeat(6) { repository.incrementFailureAttempts("1234567") }
        assertEquals(5, repository.getFailedAttempts("1234567"))
        repository.resetFailedAttempts("1234567")
        assertEquals(0, repository.getFailedAttempts("1234567"))

        repository.deleteUser("1234567")
        assertEquals(0, repository.getUserCount())
        assertTrue(repository.getActivatedUsers().isEmpty())
    }
}
