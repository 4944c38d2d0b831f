/*
 * Clears a shared session repository, creating it on first flush and swallowing any exception.
 */
package session

import sessiondata.SessionRepository

object SessionManager {
    lateinit var sharedSessionRepository: SessionRepository

    @JvmStatic
    fun flush() {
        try {
            // Checking isInitialized first avoids reading an unassigned lateinit property, which
            // would throw.
            if (!::sharedSessionRepository.isInitialized) sharedSessionRepository = SessionRepository.create()
            if (sharedSessionRepository.isValid) sharedSessionRepository.clear()
        } catch (ignored: Exception) {
            // Failures while clearing the session are ignored.
        }
    }
}
