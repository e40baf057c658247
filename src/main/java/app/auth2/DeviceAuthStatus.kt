package app.auth2

/**
 * Where the start-up stands: checking, loading the config and signing in, ready for the main
 * screen, or failed with an error.
 */
enum class DeviceAuthStatus { CHECKING, LOADING_CONFIG, READY, ERROR }
