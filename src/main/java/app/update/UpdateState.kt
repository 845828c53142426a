package app.update

/** Where the self-update stands; the UI shows one screen per state. */
sealed interface UpdateState

/** No update offered: nothing is shown. */
data object UpdateIdle : UpdateState

/** The update check is running. */
data object UpdateChecking : UpdateState
