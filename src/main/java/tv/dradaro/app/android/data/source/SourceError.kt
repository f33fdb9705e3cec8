/*
 * Sorts source failures into categories, carried by `SourceException.error` for callers to branch
 * on.
 */
package tv.dradaro.app.android.data.source

enum class SourceError {
    UNKNOWN_ERROR,
    NO_CONNECTION,
    SERVER_UNAVAILABLE,
    SERVER_PROBLEM,
    NOT_FOUND,
    ACCESS_DENIED,
    NOT_AUTHORIZED,
    AUTHORIZATION_FAILED,
    AUTHORIZATION_PENDING,
    EXPIRED_TOKEN,
    INVALID_GRANT,
    NO_DATA
}
