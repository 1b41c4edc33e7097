package io.pridevia.pridevia.data.api

/**
 * An error answered by the server, read from its JSON body {"error": {"code": 1, "reason": "..."}}.
 * Code 1 means the server rejected a file (reason says why).
 */
class PrideViaApiException(val httpCode: Int, val error: ApiError?) :
    RuntimeException(error?.reason ?: "HTTP $httpCode") {

    class ApiError {
        var code: Int = 0
        var reason: String? = null
    }
}
